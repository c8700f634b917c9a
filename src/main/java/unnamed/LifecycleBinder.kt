/*
 * Registers a LifecycleScopeObserver on its lifecycle, or cancels the given scope at once when the
 * lifecycle is already destroyed, since only DESTROYED ranks below INITIALIZED.
 */
package unnamed

import androidx.lifecycle.Lifecycle
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel

class LifecycleBinder(
    private val observer: LifecycleScopeObserver
) {
    public fun bind(coroutineScope: CoroutineScope) {
        if (observer.lifecycle.currentState >= Lifecycle.State.INITIALIZED) {
            observer.lifecycle.addObserver(observer)
        } else {
            coroutineScope.coroutineContext.cancel()
        }
    }
}
