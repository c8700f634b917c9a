/*
 * Adapter for the channels of one category. It binds each channel's name into a row and shares one
 * ChannelClickListener among all rows.
 */
package unnamed

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.zalrolio.firestick.R
import com.zalrolio.firestick.data.model.IptvChannel
import com.zalrolio.firestick.ui.premiumtv.PremiumTvFragment

/** One row per channel of the selected category; a click goes to the ChannelClickListener. */
class ChannelAdapter(
    private val fragment: PremiumTvFragment,
    private val channels: List<IptvChannel>,
    private val listener: ChannelClickListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun getItemCount(): Int = channels.size

    /**
     * An anonymous holder is enough because each row is a single view. The root of
     * item_iptv_channel must be a TextView, or the cast in onBindViewHolder throws.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        object : RecyclerView.ViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.item_iptv_channel, parent, false)
        ) {}

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val channel = channels[position]
        (holder.itemView as TextView).text = channel.name
        // The same listener serves every row. It works out the channel from the clicked view's
        // adapter position, so no per-row state is kept.
        holder.itemView.setOnClickListener(listener)
    }
}
