package unnamed

import com.zalrolio.firestick.ui.search.SearchFragment
import kotlinx.coroutines.delay

/**
 * Cancelling this job within 400 ms drops the query before performSearch runs.
 */
suspend fun SearchFragment.searchAfterDelay(query: String) {
        delay(400)
        performSearch(query)
    }
