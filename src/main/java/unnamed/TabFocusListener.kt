/*
 * Focus handler for a tab's background and icon colour.
 */
package unnamed

import android.view.View
import android.widget.ImageView
import com.zalrolio.firestick.ui.main.MainActivity

/** Shows a tab's focus background while it holds focus and tints its icon; the selected tab keeps the selected tint. */
class TabFocusListener(
    private val bg: View,
    private val icon: ImageView,
    private val activity: MainActivity,
    private val index: Int
) : View.OnFocusChangeListener {
    override fun onFocusChange(v: View, hasFocus: Boolean) {
        bg.visibility = if (hasFocus) View.VISIBLE else View.GONE
        // If tab 2 is current and loses focus, its background hides but its icon keeps the
        // selected colour. Any other tab returns to the unselected colour.
        val selected = hasFocus || activity.currentTab == index
        icon.setColorFilter(if (selected) ThemeColors.selectedTabColor(activity) else ThemeColors.unselectedTabColor(activity))
    }
}
