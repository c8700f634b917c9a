/*
 * Key handler attached to the category rows of PremiumTvFragment.
 */
package unnamed

import android.view.KeyEvent
import android.view.View
import com.zalrolio.firestick.ui.premiumtv.PremiumTvFragment

/** DPAD_RIGHT on a category row moves focus into the channel list, when it has channels. */
class FragmentKeyListener(
    private val mode: Int,
    private val fragment: PremiumTvFragment
) : View.OnKeyListener {

    override fun onKey(view: View, keyCode: Int, event: KeyEvent): Boolean {
        // Other keys, and Right when the channel list is empty, return false so normal focus
        // search handles them.
        if (keyCode != KeyEvent.KEYCODE_DPAD_RIGHT || (fragment.rvChannels.adapter?.itemCount ?: 0) == 0) {
            return false
        }
        if (event.action == KeyEvent.ACTION_DOWN) fragment.scrollToSelectedChannel()
        // Both the down and the up events are consumed, so the default focus move never runs
        // alongside. Only the down event scrolls.
        return true
    }
}
