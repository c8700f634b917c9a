/*
 * ViewHolder for one Home row, despite its name; CatalogRowsAdapter creates and binds it.
 */
package unnamed

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zalrolio.firestick.R

/** The row ViewHolder: its title and its horizontal card list. */
class RowAdapter(view: View) : RecyclerView.ViewHolder(view) {
    val titleView: TextView = view.findViewById(R.id.rowTitle)
    /**
     * The nested list is optional and is null when the layout lacks it. When present, its
     * horizontal layout manager is set once here, so binds only need to swap the adapter.
     */
    val itemsRecyclerView: RecyclerView? = view.findViewById<RecyclerView>(R.id.itemsRecyclerView)?.apply {
        layoutManager = LinearLayoutManager(view.context, LinearLayoutManager.HORIZONTAL, false)
    }
}
