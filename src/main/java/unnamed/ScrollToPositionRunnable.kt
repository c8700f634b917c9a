/*
 * Runnable that scrolls one of PremiumTvFragment's two lists to an index and focuses that row.
 */
package unnamed

import com.zalrolio.firestick.ui.premiumtv.PremiumTvFragment

/** Scrolls to index and focuses its row: mode 1 in the category list, mode 0 in the channel list. */
class ScrollToPositionRunnable(
    private val fragment: PremiumTvFragment,
    private val index: Int,
    private val mode: Int
) : Runnable {

    override fun run() {
        val list = if (mode == 1) fragment.rvCategories else fragment.rvChannels
        list.scrollToPosition(index)
        // If the row is not laid out yet, the holder is null and focus stays where it was.
        list.findViewHolderForAdapterPosition(index)?.itemView?.requestFocus()
    }
}
