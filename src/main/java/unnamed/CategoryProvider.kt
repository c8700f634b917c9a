/*
 * Parses the bundled JSON channel list into IptvCategory objects. It stores them in
 * ChannelRepository, together with a flat list of every channel in category order. The text comes
 * from CatalogPrefetchCoroutine's earlier read when present; otherwise the asset is read now.
 */
package unnamed

import android.content.Context
import com.zalrolio.firestick.data.model.IptvCategory
import com.zalrolio.firestick.data.model.IptvChannel
import org.json.JSONArray

/**
 * Builds the live categories and channels from the bundled channel list into ChannelRepository.
 */
object CategoryProvider {
    private const val CHANNELS_ASSET = "iptv_channels.json"

    /** The channel list text read ahead by CatalogPrefetchCoroutine, if it ran. */
    @Volatile
    var prefetchedList: String? = null

    fun readList(context: Context): String =
        context.assets.open(CHANNELS_ASSET).bufferedReader().use { it.readText() }

    fun loadCategories(context: Context): List<IptvCategory> {
        // Parsing happens only while the repository is empty, so a list with no categories is
        // parsed again on every call.
        if (ChannelRepository.categories.isEmpty()) refresh(context)
        return ChannelRepository.categories
    }

    fun refresh(context: Context) {
        // A malformed list, or a category or channel without a required key, throws JSONException
        // before the assignments below, leaving the repository as it was.
        val list = JSONArray(prefetchedList ?: readList(context))
        val categories = (0 until list.length()).map { i ->
            val cat = list.getJSONObject(i)
            val name = cat.getString("name")
            val channels = cat.getJSONArray("channels")
            IptvCategory(name, (0 until channels.length()).map { j ->
                val ch = channels.getJSONObject(j)
                // Optional keys fall back: no logo gives an empty string, no eventTitle gives
                // "Live HD Stream", no guideNumber gives 0, and no fallbackSids gives an empty
                // list.
                val fallbacks = ch.optJSONArray("fallbackSids") ?: JSONArray()
                IptvChannel(
                    id = ch.getString("id"),
                    sid = ch.getString("sid"),
                    name = ch.getString("name"),
                    category = name,
                    logo = ch.optString("logo"),
                    eventTitle = ch.optString("eventTitle", "Live HD Stream"),
                    guideNumber = ch.optInt("guideNumber"),
                    fallbackSids = (0 until fallbacks.length()).map { fallbacks.getString(it) }
                )
            })
        }
        ChannelRepository.categories = categories
        // Channels are flattened in category order. With two categories of 3 and 2 channels, the
        // second category's first channel sits at index 3.
        ChannelRepository.channels = categories.flatMap { it.channels }
    }
}
