/*
 * Key handler for one tab, identified by its index.
 */
package unnamed

import android.view.KeyEvent
import android.view.View
import com.zalrolio.firestick.ui.main.MainActivity

/** Keeps D-pad focus inside the tab bar: up on the first tab and down on the last are consumed. */
class TabKeyListener(private val activity: MainActivity, private val index: Int) : View.OnKeyListener {
    override fun onKey(v: View, keyCode: Int, event: KeyEvent): Boolean {
        if (event.action != KeyEvent.ACTION_DOWN) return false
        // Returning true consumes the key, so focus stays in the bar; index 7 is the last of the
        // eight tabs. Key-up events and all other keys pass on.
        return (keyCode == KeyEvent.KEYCODE_DPAD_UP && index == 0) ||
            (keyCode == KeyEvent.KEYCODE_DPAD_DOWN && index == 7)
    }
}
