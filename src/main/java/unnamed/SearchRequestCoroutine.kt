/*
 * Local search over CatalogRepository's in-memory catalogs, with no network call.
 */
package unnamed

import com.zalrolio.firestick.ui.search.SearchResultItem

/**
 * Answers a query from the bundled catalogs: every title containing it, case ignored, each once.
 */
class SearchRequestCoroutine(private val query: String) {
    /**
     * An empty query matches every title. When titles share an id, the first occurrence in catalog
     * order is the one kept.
     */
    fun run(): List<SearchResultItem> =
        CatalogRepository.catalogs.values.flatten()
            .filter { it.title.contains(query, ignoreCase = true) }
            .distinctBy { it.id }
            .map { SearchResultItem(it) }
}
