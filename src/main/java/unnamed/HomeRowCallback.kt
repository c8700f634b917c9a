/*
 * A no-argument function object, so it fits any () -> Unit slot, such as a row adapter's retry
 * handler.
 */
package unnamed

import com.zalrolio.firestick.ui.home.HomeFragment

/** Retry: reloads the fragment's rows. */
class HomeRowCallback(private val fragment: HomeFragment) : () -> Unit {
    override fun invoke() {
        fragment.loadRows(forceReload = true)
    }
}
