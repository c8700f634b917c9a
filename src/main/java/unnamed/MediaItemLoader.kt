package unnamed

import com.zalrolio.firestick.data.model.MediaItem

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Runs the fetch for the item's id on the IO dispatcher; the result is not used further.
 */
class MediaItemLoader(private val item: MediaItem) {
    /**
     * Suspends until the fetch for this id completes on the IO dispatcher.
     */
    suspend fun load() {
        withContext(Dispatchers.IO, ItemFetchCoroutine(null, item.id))
    }
}
