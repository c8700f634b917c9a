/*
 * Runnable that requests focus on MainActivity's Home tab; tabHome must exist by the time it runs.
 */
package unnamed

import com.zalrolio.firestick.ui.main.MainActivity

/** Posted once Home is selected at start: puts focus on the Home tab; [mode] is unused. */
class MainActivityRunnable(private val activity: MainActivity, @Suppress("UNUSED_PARAMETER") mode: Int) : Runnable {
    override fun run() {
        activity.tabHome.requestFocus()
    }
}
