/*
 * Shows the details of one MediaItem that arrives in the launching intent as the serializable
 * extra "media_item". It fills the text views and loads the backdrop with Coil. It labels the
 * watch button from a resume position stored in AppPrefs. For items whose kind is "tv", it fetches
 * episodes off the main thread and shows them in a horizontal list. The click listener and focus
 * are set even when no item arrived, in which case the views keep their layout defaults.
 */
package com.zalrolio.firestick.ui.details

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import coil.load
import com.zalrolio.firestick.R
import com.zalrolio.firestick.data.model.MediaItem
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import unnamed.AppPrefs
import unnamed.ClickHandler
import unnamed.EpisodeAdapter
import unnamed.ItemFetchCoroutine

class DetailsActivity : AppCompatActivity() {

    /**
     * Set once in onCreate, and left null when the extra is missing or is not a MediaItem.
     */
    var mediaItem: MediaItem? = null

    // Detail Views
    private lateinit var backdropView: ImageView
    private lateinit var titleView: TextView
    private lateinit var yearView: TextView
    private lateinit var ratingView: TextView
    private lateinit var genresView: TextView
    private lateinit var overviewView: TextView
    private lateinit var watchButton: Button

    // TV Show Views
    private lateinit var episodesHeader: TextView
    private lateinit var episodesRecyclerView: RecyclerView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_details)

        backdropView = findViewById(R.id.detailsBackdrop)
        titleView = findViewById(R.id.detailsTitle)
        yearView = findViewById(R.id.detailsYear)
        ratingView = findViewById(R.id.detailsRating)
        genresView = findViewById(R.id.detailsGenres)
        overviewView = findViewById(R.id.detailsOverview)
        watchButton = findViewById(R.id.btnWatch)

        // Initialize TV Show Views
        episodesHeader = findViewById(R.id.tvEpisodesHeader)
        episodesRecyclerView = findViewById(R.id.episodesRecyclerView)

        // The single-argument getSerializableExtra is deprecated from API 33, and the safe cast
        // turns a wrong type into null instead of throwing.
        @Suppress("DEPRECATION")
        mediaItem = intent.getSerializableExtra("media_item") as? MediaItem

        // Copied into a local val so the mutable property can be smart-cast to non-null inside the
        // block.
        val item = mediaItem
        if (item != null) {
            titleView.text = item.title
            yearView.text = item.year
            ratingView.text = "★ ${item.rating}"
            genresView.text = item.genres.joinToString(", ")
            overviewView.text = item.description

            // Resume logic: offer resuming once more than 10 seconds were watched
            val watchKey = "resume_${item.id}"
            // The key is per item id, and 0 is returned when no position was ever saved.
            val resumeMs = AppPrefs.prefs.getLong(watchKey, 0L)

            // Strictly greater: a stored 10000 ms still shows WATCH NOW, while 10001 ms shows
            // RESUME PLAYING.
            if (resumeMs > 10000) {
                watchButton.text = "RESUME PLAYING"
            } else {
                watchButton.text = "WATCH NOW"
            }

            // An empty backdrop string falls back to the poster URL.
            val url = if (item.backdrop.isNotEmpty()) item.backdrop else item.poster
            backdropView.load(url) {
                crossfade(true)
                placeholder(R.drawable.bg_gradient)
            }

            // Show episodes UI if it's a TV show
            if (item.kind == "tv") {
                episodesHeader.visibility = View.VISIBLE
                episodesRecyclerView.visibility = View.VISIBLE
                // Set before the adapter is attached in the coroutine below.
                episodesRecyclerView.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
                // Tied to the activity lifecycle, so the fetch is cancelled on destroy and never
                // sets an adapter on a dead view. The IO work returns to the main thread before
                // the adapter is assigned.
                lifecycleScope.launch {
                    val episodes = withContext(Dispatchers.IO, ItemFetchCoroutine(null, item.id))
                    episodesRecyclerView.adapter = EpisodeAdapter(episodes)
                }
            }
        }

        // ClickHandler 4 opens the player with the item; a screen without an item ignores the click.
        watchButton.setOnClickListener(ClickHandler(4, this))
        // Puts initial focus on the button so remote directional keys start there.
        watchButton.requestFocus()
    }
}
