/*
 * Shared holder of the current channel lists and the playing position, plus URL building for a
 * channel's main and fallback streams.
 */
package unnamed

import com.zalrolio.firestick.R
import com.zalrolio.firestick.data.model.IptvCategory
import com.zalrolio.firestick.data.model.IptvChannel

/**
 * The live-channel list (filled by CategoryProvider) and stream resolution: a channel's sid, and
 * each of its fallbackSids, is a path on the stream server named by the stream_server_url setting.
 */
object ChannelRepository {
    /**
     * Index into channels, written before the player is started.
     */
    var currentIndex: Int = 0
    var categories: List<IptvCategory> = emptyList()
    var channels: List<IptvChannel> = emptyList()

    class ResolvedStream(val url: String, val headers: Map<String, String>)

    fun resolve(ch: IptvChannel) = ResolvedStream(streamUrl(ch.sid), emptyMap())

    fun fallbackUrls(ch: IptvChannel): List<String> = ch.fallbackSids.map { streamUrl(it) }

    /**
     * All slashes at the join are trimmed and one is added back. A base ending in "/" and a sid of
     * "/a" therefore give the base, one slash, then "a".
     */
    private fun streamUrl(sid: String): String =
        LicenseManager.appContext.getString(R.string.stream_server_url).trimEnd('/') + "/" + sid.trimStart('/')
}
