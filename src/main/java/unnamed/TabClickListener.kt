/*
 * Click handler that passes one tab's index to MainActivity.selectTab.
 */
package unnamed

import android.view.View
import com.zalrolio.firestick.ui.main.MainActivity

/** Selects the clicked tab. */
class TabClickListener(private val activity: MainActivity, private val index: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        activity.selectTab(index)
    }
}
