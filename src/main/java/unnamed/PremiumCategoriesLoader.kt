package unnamed

import com.zalrolio.firestick.ui.premiumtv.PremiumTvFragment

/**
 * Loads the categories and, when there are any, shows them and
 * selects the stored category index (clamped to the last one).
 */

class PremiumCategoriesLoader(private val fragment: PremiumTvFragment) {
    suspend fun load() {
        fragment.categories = CategoryProvider.loadCategories(fragment.requireContext())
        if (fragment.categories.isNotEmpty()) {
            val adapter = IptvCategoryAdapter(fragment, fragment.categories, CategorySelectionListener(0, fragment))
            fragment.rvCategories.adapter = adapter
            // Only the upper end is capped: a stored index 7 with 5 categories selects 4. The
            // empty check above keeps size - 1 from being -1.
            val startIdx = fragment.selectedCategoryIndex.coerceAtMost(fragment.categories.size - 1)
            PremiumTvFragment.selectCategory(fragment, startIdx)
        }
    }
}
