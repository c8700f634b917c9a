/*
 * Adapter over a fixed list in which each episode is one TextView card built from its season, its
 * number and its title.
 */
package unnamed

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.zalrolio.firestick.R
import com.zalrolio.firestick.data.model.EpisodeItem

/**
 * One card per episode on the details screen, e.g. "S1 E2" over the episode title.
 */
class EpisodeAdapter(private val episodes: List<EpisodeItem>) :
    RecyclerView.Adapter<EpisodeAdapter.EpisodeViewHolder>() {

    class EpisodeViewHolder(val textView: TextView) : RecyclerView.ViewHolder(textView)

    /**
     * The root of item_episode must be a TextView, or this cast throws.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): EpisodeViewHolder =
        EpisodeViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.item_episode, parent, false) as TextView
        )

    override fun onBindViewHolder(holder: EpisodeViewHolder, position: Int) {
        val episode = episodes[position]
        /**
         * The card has two lines: season 2, episode 5 titled "Finale" gives "S2 E5" on the first
         * line and "Finale" on the second.
         */
        holder.textView.text = "S${episode.season} E${episode.episode}\n${episode.title}"
    }

    override fun getItemCount(): Int = episodes.size
}
