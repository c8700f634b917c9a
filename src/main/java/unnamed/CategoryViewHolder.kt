/*
 * ViewHolder for a category row that resolves its name, count and selection marker once, at
 * creation.
 */
package unnamed

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.zalrolio.firestick.R

class CategoryViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    @JvmField val nameView: TextView = view.findViewById(R.id.tvCategoryName)
    @JvmField val countView: TextView = view.findViewById(R.id.tvCategoryCount)
    @JvmField val selectedIndicator: View = view.findViewById(R.id.viewCategorySelected)
}
