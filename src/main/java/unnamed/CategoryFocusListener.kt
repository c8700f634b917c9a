/*
 * Focus handler for one category row that recolours its name using ThemeColors.
 */
package unnamed

import android.view.View
import android.widget.TextView
import com.zalrolio.firestick.R
import com.zalrolio.firestick.ui.premiumtv.PremiumTvFragment

/** A focused category row shows its name in the selected colour, as the selected row does. */
class CategoryFocusListener(
    private val fragment: PremiumTvFragment,
    private val position: Int,
    private val adapter: IptvCategoryAdapter,
    private val mode: Int
) : View.OnFocusChangeListener {

    override fun onFocusChange(view: View, hasFocus: Boolean) {
        val context = view.context
        // The selected colour stays after focus leaves if the row is the fragment's selected
        // category. With category 2 selected, row 2 keeps it while row 3 returns to the default
        // colour.
        view.findViewById<TextView>(R.id.tvCategoryName).setTextColor(
            if (hasFocus || position == fragment.selectedCategoryIndex) ThemeColors.getSelectedTextColor(context)
            else ThemeColors.getDefaultTextColor(context)
        )
    }
}
