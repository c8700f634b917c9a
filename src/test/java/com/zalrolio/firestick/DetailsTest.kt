/*
 * Drives DetailsActivity under Robolectric by opening it with a MediaItem in the "media_item"
 * extra and reading its views after setup. One test stores resume positions in AppPrefs to check
 * the watch button's label, then checks that clicking the button starts PlayerActivity with the
 * same item. The other test starts MediaServer on a local port over a data folder and waits until
 * the episode list for a series has filled from it.
 */
package com.zalrolio.firestick

import android.content.Intent
import android.os.Looper
import android.widget.Button
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.zalrolio.firestick.data.model.MediaItem
import com.zalrolio.firestick.ui.details.DetailsActivity
import com.zalrolio.firestick.ui.player.PlayerActivity
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import unnamed.AppPrefs
import java.io.File

@RunWith(RobolectricTestRunner::class)
class DetailsTest {
    @Before
    fun setUp() {
        // Runs before every test against the application Robolectric creates for that test, so
        // App's setup is in place before any activity is built.
        App.initialize(RuntimeEnvironment.getApplication())
    }

    private fun open(item: MediaItem): DetailsActivity {
        // putExtra takes the Serializable overload for MediaItem, which is why the assertions read
        // the item back with getSerializableExtra.
        val intent = Intent(RuntimeEnvironment.getApplication(), DetailsActivity::class.java).putExtra("media_item", item)
        // setup() runs create, start, post-create, resume and visible, so the returned activity
        // has its views in place and ready to click.
        return Robolectric.buildActivity(DetailsActivity::class.java, intent).setup().get()
    }

    private fun watchButton(activity: DetailsActivity) = activity.findViewById<Button>(R.id.btnWatch)

    @Test
    fun resumeLabelPast10SecondsAndWatchOpensThePlayerWithTheItem() {
        // The threshold is strict: m1 at 10_001 ms must show the resume label, m2 at exactly
        // 10_000 ms must not, and m3 has no stored key. apply() updates the in-memory prefs at
        // once, so the activities opened below see these values.
        AppPrefs.prefs.edit().putLong("resume_m1", 10_001L).putLong("resume_m2", 10_000L).apply()
        val resumed = open(MediaItem(id = "m1", title = "Resumed"))
        assertEquals("RESUME PLAYING", watchButton(resumed).text.toString())
        assertEquals("WATCH NOW", watchButton(open(MediaItem(id = "m2", title = "At ten"))).text.toString())
        assertEquals("WATCH NOW", watchButton(open(MediaItem(id = "m3", title = "Never played"))).text.toString())

        // Only the activity opened for m1 is clicked, and nextStartedActivity pops the intent it
        // started from that activity's shadow.
        watchButton(resumed).performClick()
        val started = shadowOf(resumed).nextStartedActivity
        assertEquals(PlayerActivity::class.java.name, started.component!!.className)
        // getSerializableExtra(String) is deprecated on newer APIs, hence the suppression; the
        // cast and id check show the item reaches the player unchanged.
        @Suppress("DEPRECATION")
        assertEquals("m1", (started.getSerializableExtra("media_item") as MediaItem).id)
    }

    @Test
    fun seriesListsItsEpisodesFromTheCatalogServer() {
        // The server listens on port 18081 and is stopped in finally, so a failed assertion never
        // leaves the port bound for later tests.
        val server = standin.MediaServer.start(18081, File("stubs/server/data"))
        try {
            // The test expects three episodes from the server for this series, which has kind "tv"
            // and id s1.
            val activity = open(MediaItem(id = "s1", kind = "tv", title = "Harbor Nights"))
            val list = activity.findViewById<RecyclerView>(R.id.episodesRecyclerView)
            // The adapter only appears once the episode load has returned, so the looper is
            // stepped until it does.
            runLooperUntil { list.adapter != null }
            // A further idle lets RecyclerView lay out its rows; without it
            // findViewHolderForAdapterPosition(0) would return null.
            shadowOf(Looper.getMainLooper()).idle()
            assertEquals(3, list.adapter!!.itemCount)
            // Each episode row is a bare TextView with the season and episode tag on one line and
            // the title on the next.
            assertEquals("S1 E1\nLow Tide", (list.findViewHolderForAdapterPosition(0)!!.itemView as TextView).text.toString())
        } finally {
            server.stop()
        }
    }
}
