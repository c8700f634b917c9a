/*
 * Runnable that moves focus into the Home rows.
 */
package unnamed

import com.zalrolio.firestick.ui.home.HomeFragment

/** Posted after the first Home load (mode 16): moves focus onto the first card. */
class ControlsHider(private val mode: Int, private val fragment: HomeFragment) : Runnable {
    override fun run() {
        // The isAdded check skips the focus call when the fragment has left its activity before
        // the post runs.
        if (fragment.isAdded) fragment.requestRowFocus()
    }
}
