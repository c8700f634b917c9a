/*
 * Adapter over a results list owned by the fragment, which changes that list and must then notify
 * the adapter. It shows titles and reports clicks by position, leaving the action to the
 * SelectionCallback.
 */
package unnamed

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.zalrolio.firestick.R
import com.zalrolio.firestick.ui.search.SearchResultItem

/**
 * One row per result, showing its title; a click hands the row's position to the listener.
 */
class SearchResultsAdapter(
    private val items: MutableList<SearchResultItem>,
    private val listener: SelectionCallback
) : RecyclerView.Adapter<SearchResultsAdapter.ResultViewHolder>() {

    class ResultViewHolder(val titleView: TextView) : RecyclerView.ViewHolder(titleView)

    /**
     * The root of item_search_result must be a TextView, or this cast throws.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ResultViewHolder =
        ResultViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.item_search_result, parent, false) as TextView
        )

    override fun onBindViewHolder(holder: ResultViewHolder, position: Int) {
        holder.titleView.text = items[position].mediaItem.title
        /**
         * The position is read at click time rather than captured at bind, so it reflects inserts
         * and moves made since the row was bound.
         */
        holder.itemView.setOnClickListener { listener.onSelected(holder.bindingAdapterPosition) }
    }

    override fun getItemCount(): Int = items.size
}
