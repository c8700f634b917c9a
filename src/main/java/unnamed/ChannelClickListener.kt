/*
 * Turns a click on a channel row into a PlayerActivity launch. It finds the row's position and
 * records it on the fragment and in ChannelRepository. It then passes the resolved stream URL, the
 * fallback URLs, the quality badge and the repository index as extras.
 */
package unnamed

import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.zalrolio.firestick.data.model.IptvCategory
import com.zalrolio.firestick.ui.player.PlayerActivity
import com.zalrolio.firestick.ui.premiumtv.PremiumTvFragment

/** Opens the clicked channel of the category in the live player. */
class ChannelClickListener(
    private val category: IptvCategory,
    private val fragment: PremiumTvFragment
) : View.OnClickListener {

    override fun onClick(view: View) {
        val position = fragment.rvChannels.getChildAdapterPosition(view)
        // A view that is being removed or is not yet laid out has no adapter position, and the
        // click is then ignored.
        if (position == RecyclerView.NO_POSITION) return
        // The row position indexes this category's channel list, so the adapter must show that
        // same list in the same order.
        val channel = category.channels[position]
        fragment.selectedChannelIndex = position
        // The player zaps through ChannelRepository.channels, so the index is the one in that list.
        val index = ChannelRepository.channels.indexOf(channel)
        // indexOf yields -1 when the channel is not in the flat list. That value is then both
        // stored here and sent as channel_index.
        ChannelRepository.currentIndex = index
        val quality = PlayerActivity.qualityBadge(channel)
        val intent = Intent(fragment.requireContext(), PlayerActivity::class.java).apply {
            putExtra("stream_url", ChannelRepository.resolve(channel).url)
            putExtra("stream_title", channel.name)
            putExtra("is_premium_tv", true)
            putStringArrayListExtra("fallback_urls", ArrayList(ChannelRepository.fallbackUrls(channel)))
            putExtra("quality_badge", quality)
            putExtra("channel_index", index)
        }
        fragment.startActivity(intent)
    }
}
