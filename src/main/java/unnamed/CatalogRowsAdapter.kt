/*
 * Two-level adapter for Home. The outer adapter binds one RowAdapter holder per CatalogRow and
 * gives that row's nested horizontal list its own CardsAdapter. CardsAdapter is an inner class, so
 * each card's click and focus reach the handlers held by the outer adapter.
 */
package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import coil.load
import com.zalrolio.firestick.R
import com.zalrolio.firestick.data.model.CatalogRow
import com.zalrolio.firestick.data.model.MediaItem

/** The Home rows: a title over a horizontal list of cards per row. */
class CatalogRowsAdapter(
    private val rows: List<CatalogRow>,
    private val itemClickHandler: (MediaItem) -> Unit,
    private val itemFocusHandler: (MediaItem) -> Unit,
    private val retryHandler: () -> Unit
) : RecyclerView.Adapter<RowAdapter>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RowAdapter =
        RowAdapter(LayoutInflater.from(parent.context).inflate(R.layout.item_catalog_row, parent, false))

    override fun onBindViewHolder(holder: RowAdapter, position: Int) {
        val row = rows[position]
        holder.titleView.text = row.title
        // Each bind gives a recycled row holder a new CardsAdapter, so it never shows another
        // row's cards. When the row layout has no nested list, only the title appears.
        holder.itemsRecyclerView?.adapter = CardsAdapter(row.items)
    }

    override fun getItemCount(): Int = rows.size

    /**
     * Inner, so card listeners can call itemClickHandler and itemFocusHandler of the enclosing
     * adapter.
     */
    inner class CardsAdapter(private val items: List<MediaItem>) : RecyclerView.Adapter<CardHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CardHolder =
            CardHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_media_card, parent, false))

        override fun onBindViewHolder(holder: CardHolder, position: Int) {
            val item = items[position]
            holder.title.text = item.title
            // A rank of 0 or below hides the badge: rank 3 shows "3", and rank 0 is GONE. The text
            // is set either way, so a recycled card never keeps an old number.
            holder.rank.visibility = if (item.rank > 0) View.VISIBLE else View.GONE
            holder.rank.text = item.rank.toString()
            // Coil loads the poster into the card and shows the gradient both while loading and
            // when the load fails.
            holder.poster.load(item.poster) {
                placeholder(R.drawable.bg_gradient)
                error(R.drawable.bg_gradient)
            }
            // Listeners are set again on every bind, so a recycled card reports the item it now
            // shows.
            holder.itemView.setOnClickListener { itemClickHandler(item) }
            // Only gaining focus reports, so moving across cards calls itemFocusHandler once for
            // each card reached.
            holder.itemView.setOnFocusChangeListener { _, hasFocus -> if (hasFocus) itemFocusHandler(item) }
        }

        override fun getItemCount(): Int = items.size
    }

    /**
     * The three views are looked up once when the holder is created, so the card layout must
     * contain all three ids.
     */
    class CardHolder(view: View) : RecyclerView.ViewHolder(view) {
        val poster: ImageView = view.findViewById(R.id.cardPoster)
        val title: TextView = view.findViewById(R.id.cardTitle)
        val rank: TextView = view.findViewById(R.id.cardRank)
    }
}
