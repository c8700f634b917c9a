/*
 * Fetches results for query on the IO dispatcher, replaces the fragment's list, refreshes its
 * adapter and shows a no-results message when nothing came back.
 */
package unnamed

import com.zalrolio.firestick.ui.search.SearchFragment

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class SearchResultsLoader(private val fragment: SearchFragment, private val query: String) {
    suspend fun load() {
        val results = withContext(Dispatchers.IO) { SearchRequestCoroutine(query).run() }
        fragment.results.clear()
        fragment.results.addAll(results)
        fragment.searchAdapter.notifyDataSetChanged()
        if (results.isEmpty()) {
            // For example, the query "tv" shows NO RESULTS FOUND FOR "TV".
            fragment.tvSearchStatus.text = "NO RESULTS FOUND FOR \"${query.uppercase()}\""
        }
    }
}
