/*
 * Blocking HTTP fetch of one series' meta JSON, using the shared CatalogRepository client,
 * converted into EpisodeItem values. execute blocks, so the caller's context decides which thread
 * waits. Nothing is thrown to the caller.
 */
package unnamed

import com.zalrolio.firestick.R
import com.zalrolio.firestick.data.model.EpisodeItem
import kotlinx.coroutines.CoroutineScope
import okhttp3.Request
import org.json.JSONObject
import kotlin.coroutines.Continuation

/**
 * The fetch for one item's id, run as a withContext block: the Stremio meta resource of the
 * catalog server (metadata_server_url), whose "videos" are the series' episodes. The first
 * argument is not used.
 */
class ItemFetchCoroutine(
    completion: Continuation<*>?,
    private val id: String
) : suspend (CoroutineScope) -> List<EpisodeItem> {

    override suspend fun invoke(scope: CoroutineScope): List<EpisodeItem> {
        val episodes = ArrayList<EpisodeItem>()
        try {
            val base = LicenseManager.appContext.getString(R.string.metadata_server_url)
            val request = Request.Builder().url("$base/stremio/CONFIG_ID_1/meta/series/$id.json").build()
            // A missing body becomes "", which fails JSON parsing; the catch then returns an empty
            // list.
            val body = CatalogRepository.client.newCall(request).execute().use { it.body?.string() ?: "" }
            val videos = JSONObject(body).getJSONObject("meta").getJSONArray("videos")
            for (i in 0 until videos.length()) {
                val video = videos.getJSONObject(i)
                // An empty title falls back to the name field. A missing season, episode or
                // thumbnail becomes 0 or an empty string. A missing id throws and ends the loop,
                // keeping the episodes read so far.
                val title = video.optString("title").ifEmpty { video.optString("name") }
                episodes.add(EpisodeItem(video.getString("id"), title, video.optInt("season"), video.optInt("episode"), video.optString("thumbnail")))
            }
        } catch (e: Exception) {
            // Any failure returns the episodes collected so far
        }
        return episodes
    }
}
