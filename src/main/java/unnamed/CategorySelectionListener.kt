/*
 * One SelectionCallback whose action depends on mode. Mode 0 selects a category in
 * PremiumTvFragment, mode 1 opens DetailsActivity for a search result, and any other mode does
 * nothing.
 */
package unnamed

import android.content.Intent
import com.zalrolio.firestick.ui.details.DetailsActivity
import com.zalrolio.firestick.ui.premiumtv.PremiumTvFragment
import com.zalrolio.firestick.ui.search.SearchFragment

/** Selection callback shared by several screens; mode picks the target's action. */
class CategorySelectionListener(
    private val mode: Int,
    private val target: Any
) : PremiumTvSelectionCallback {

    override fun onSelected(index: Int) {
        when (mode) {
            // target must be a PremiumTvFragment for mode 0 and a SearchFragment for mode 1, or
            // the cast throws ClassCastException.
            0 -> PremiumTvFragment.selectCategory(target as PremiumTvFragment, index)
            1 -> {
                val fragment = target as SearchFragment
                val intent = Intent(fragment.requireContext(), DetailsActivity::class.java)
                // index must lie inside fragment.results, or the list access throws.
                intent.putExtra("media_item", fragment.results[index].mediaItem)
                fragment.startActivity(intent)
            }
        }
    }
}
