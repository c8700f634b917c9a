/*
 * Fills SearchFragment's shared result list in place and refreshes its adapter.
 */
package unnamed

import com.zalrolio.firestick.ui.search.SearchFragment
import com.zalrolio.firestick.ui.search.SearchResultItem

/**
 * Fills the results with the first titles of the bundled catalogs, each title once.
 */
class TopSearchesLoader(private val fragment: SearchFragment) {
    fun load() {
        // Takes at most 20 distinct titles in catalog iteration order, or fewer when the catalogs
        // hold fewer.
        val items = CatalogRepository.catalogs.values.flatten().distinctBy { it.id }.take(20)
        fragment.results.clear()
        fragment.results.addAll(items.map { SearchResultItem(it) })
        // The adapter holds this same list, so clearing and refilling it needs a full refresh.
        fragment.searchAdapter.notifyDataSetChanged()
    }
}
