/*
 * Prefetches the catalog off the main thread, then refreshes the category structure using the
 * activity's application context.
 */
package unnamed

import com.zalrolio.firestick.ui.main.MainActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ChannelPrefetchCoroutine(private val activity: MainActivity) {
    suspend fun run() {
        // withContext suspends until the prefetch returns, so the refresh below always starts
        // after it, on the caller's dispatcher.
        withContext(Dispatchers.IO) {
            CatalogPrefetchCoroutine(2).run()
        }

        // Refresh the category structure using the application context
        CategoryProvider.refresh(activity.applicationContext)
    }
}
