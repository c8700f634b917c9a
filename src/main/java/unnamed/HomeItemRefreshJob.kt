package unnamed

import com.zalrolio.firestick.data.model.MediaItem
import com.zalrolio.firestick.ui.home.HomeFragment
import kotlinx.coroutines.delay

/**
 * Cancelling this job within the 250 ms delay means bindHero is never called.
 */
suspend fun HomeFragment.refreshHomeItem(item: MediaItem) {
        delay(250)
        HomeFragment.bindHero(this, item)
    }
