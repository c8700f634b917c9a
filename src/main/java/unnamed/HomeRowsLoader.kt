/*
 * Fetches the catalog rows for one category and, when any come back, shows the first row's first
 * item as the hero and gives the rows list a new adapter whose click, focus and retry callbacks
 * all point back at the same fragment.
 */
package unnamed

import com.zalrolio.firestick.ui.home.HomeFragment

class HomeRowsLoader(
    private val category: String,
    private val refresh: Boolean,
    private val fragment: HomeFragment
) {
    suspend fun load() {
        val rows = CatalogRepository.fetchOnIo(category, refresh)

        // An empty result leaves the current adapter and hero untouched.
        if (rows.isNotEmpty()) {
            val firstItem = rows.first().items.firstOrNull()
            if (firstItem != null) {
                HomeFragment.bindHero(fragment, firstItem)
            }

            val adapter = CatalogRowsAdapter(
                rows = rows,
                itemClickHandler = HomeItemClickHandler(fragment, 0),
                itemFocusHandler = HomeItemClickHandler(fragment, 1),
                retryHandler = HomeRowCallback(fragment)
            )

            fragment.rowsRecyclerView?.adapter = adapter

            // Only the first home load that is not a refresh schedules the controls hider, 350 ms
            // after posting; refreshes and other categories skip it.
            if (category == "home" && !refresh) {
                fragment.rowsRecyclerView?.postDelayed(ControlsHider(16, fragment), 350)
            }
        }
    }
}
