/*
 * Runs the same steps as ChannelPrefetchCoroutine: a catalog prefetch with argument 2 on the IO
 * dispatcher, then a category refresh.
 */
package unnamed

import com.zalrolio.firestick.ui.main.MainActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ChannelPrefetchRetryCoroutine(private val activity: MainActivity) {
            suspend fun run() {
            // The prefetch must finish before the refresh line runs.
            withContext(Dispatchers.IO) {
                CatalogPrefetchCoroutine(2).run()
            }

            // Refresh the category structure using the application context
            CategoryProvider.refresh(activity.applicationContext)
        }
}
