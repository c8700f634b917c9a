/*
 * Colour lookups from resources, in which the text colours reuse the two tab colours.
 */
package unnamed

import android.content.Context
import androidx.core.content.ContextCompat
import com.zalrolio.firestick.R

object ThemeColors {
    @JvmStatic
    fun selectedTabColor(context: Context): Int = ContextCompat.getColor(context, R.color.tab_selected)

    @JvmStatic
    fun unselectedTabColor(context: Context): Int = ContextCompat.getColor(context, R.color.tab_unselected)

    /**
     * getTextColor and getDefaultTextColor give the same unselected colour, and
     * getSelectedTextColor gives the selected one. Changing a tab colour resource therefore
     * changes the text colours too.
     */
    @JvmStatic
    fun getTextColor(context: Context): Int = unselectedTabColor(context)

    @JvmStatic
    fun getSelectedTextColor(context: Context): Int = selectedTabColor(context)

    @JvmStatic
    fun getDefaultTextColor(context: Context): Int = unselectedTabColor(context)
}
