/*
 * Click handler for one category row. It changes the selection through the listener, then redraws
 * the old and new rows.
 */
package unnamed

import android.view.View
import com.zalrolio.firestick.ui.premiumtv.PremiumTvFragment

/** Selects the category at position through the adapter's listener and rebinds the two rows. */
class CategoryClickListener(
    private val fragment: PremiumTvFragment,
    private val position: Int,
    private val adapter: IptvCategoryAdapter
) : View.OnClickListener {

    override fun onClick(view: View) {
        // This is read before onSelected changes the selection, so the old row can be redrawn as
        // unselected. Clicking the already selected row notifies that row twice.
        val previous = fragment.selectedCategoryIndex
        adapter.listener.onSelected(position)
        adapter.notifyItemChanged(previous)
        adapter.notifyItemChanged(position)
    }
}
