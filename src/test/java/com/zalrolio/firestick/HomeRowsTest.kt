/*
 * Checks how CatalogRepository builds the rows for each Home tab and how the Home fragment shows
 * them. Each test initialises App and clears the repository cache, and rows() calls fetchOnIo
 * synchronously through runBlocking. The tests cover rows built from the bundled catalog, the
 * Continue Watching row built from a JSON list in prefs, and rows from MediaServer when a remote
 * pref is on. One test hosts the fragment in a FragmentActivity to check that the hero banner
 * follows card focus and that a card click opens DetailsActivity.
 */
package com.zalrolio.firestick

import android.os.Looper
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.zalrolio.firestick.data.model.CatalogRow
import com.zalrolio.firestick.data.model.MediaItem
import com.zalrolio.firestick.ui.details.DetailsActivity
import kotlinx.coroutines.runBlocking
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import standin.MediaServer
import unnamed.AppPrefs
import unnamed.AppUtils
import unnamed.CatalogRepository
import unnamed.RowAdapter
import java.io.File
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class HomeRowsTest {

    @Before
    fun setUp() {
        App.initialize(RuntimeEnvironment.getApplication())
        // The cache is a singleton that outlives each test; without this clear, a tab fetched in
        // one test would be served unchanged in the next, hiding pref changes.
        CatalogRepository.cache.clear()
    }

    /**
     * runBlocking holds the test thread until the suspend call returns; every fetch here passes
     * the same true flag.
     */
    private fun rows(tab: String) = runBlocking { CatalogRepository.fetchOnIo(tab, true) }

    /**
     * first throws NoSuchElementException when no row has that title, so a missing row fails the
     * test through that exception.
     */
    private fun List<CatalogRow>.row(title: String) = first { it.title == title }

    private fun CatalogRow.ids() = items.map { it.id }

    @Test
    fun eachTabBuildsItsRowsFromTheBundledCatalog() {
        val movies = rows("movies")
        // Sets are compared where the order within a row is not under test, and lists are compared
        // where it is.
        assertEquals(setOf("m1", "m6"), movies.row("Explosive Action & Adrenaline").ids().toSet())
        val top = movies.row("Top 10 Movies on IMDb")
        // The Top 10 row keeps rank order, and ranks are 1-based: m5 has rank 1 and m10, the fifth
        // item, has rank 5.
        assertEquals(listOf("m5", "m2", "m6", "m1", "m10"), top.ids())
        assertEquals(listOf(1, 2, 3, 4, 5), top.items.map { it.rank })
        // The two Top 10 rows on Home share one set: m5 is already ranked among the movies.
        val home = rows("home")
        assertEquals(listOf("s1", "s2", "s3", "s4"), home.row("Top 10 TV Shows Today").ids())
        assertEquals(setOf("m1", "m3", "m8"), rows("new").row("New & Trending Movie Premieres").ids().toSet())
        assertEquals(setOf("s6", "m1", "m6"), rows("categories").row("Action & High Adrenaline").ids().toSet())
    }

    @Test
    fun continueWatchingShowsOnlyEntriesBetweenTenSecondsAndNinetyTwoPercent() {
        // Every entry has a duration of 100_000 ms, so each position reads directly as a
        // percentage: 5_000 is 5 %, 50_000 is 50 % and 95_000 is 95 %.
        fun entry(id: String, position: Long) =
            JSONObject().put("id", id).put("title", id).put("position", position).put("duration", 100_000L)
        val entries = JSONArray().put(entry("early", 5_000)).put(entry("done", 95_000)).put(entry("half", 50_000))
        // commit() writes synchronously, so the JSON string is stored before the rows are fetched.
        AppPrefs.prefs.edit().putString("pref_continue_watching_items", entries.toString()).commit()
        // Continue Watching is the first row of the movies tab. Only half passes: early is under
        // ten seconds (5 s in) and done is past ninety-two percent (95 %).
        val first = rows("movies").first()
        assertEquals("Continue Watching", first.title)
        assertEquals(listOf("half"), first.ids())
        // Removing the only qualifying entry leaves nothing to show, and allContinueWatchingRow
        // then returns null rather than an empty row.
        AppUtils.removeContinueWatching("half")
        assertNull(AppUtils.allContinueWatchingRow())
    }

    @Test
    fun remoteSwitchBuildsRowsFromTheMetadataServer() {
        val server = MediaServer.start(18081, File("stubs/server/data"))
        try {
            // With this pref set to "true", the Trending row comes from the server, and its ids
            // carry the cinetv: prefix instead of the bundled ids.
            AppPrefs.setString("ka_remote_imdb_movies", "true")
            val trending = rows("movies").row("Trending Hollywood Hits")
            assertEquals(setOf("cinetv:101", "cinetv:102", "cinetv:103"), trending.ids().toSet())
        } finally {
            server.stop()
        }
    }

    @Test
    fun heroFollowsCardFocusAndCardClickOpensDetails() {
        // A bare FragmentActivity hosts the fragment, so everything checked below is built by the
        // Home fragment itself.
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val fragment = AppUtils.newHomeFragment("home")
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        val looper = shadowOf(Looper.getMainLooper())
        // Both loads (onViewCreated, then onResume's forced one) hand their rows back from IO.
        repeat(50) {
            looper.idle()
            Thread.sleep(10)
        }
        // Advancing the clock by 400 ms runs delayed posts such as the hero update for the first
        // focused card.
        looper.idleFor(Duration.ofMillis(400))
        val heroTitle = activity.findViewById<TextView>(R.id.heroTitle)!!
        assertEquals("The Ledger", heroTitle.text.toString())
        val cards = (fragment.rowsRecyclerView!!.findViewHolderForAdapterPosition(0) as RowAdapter).itemsRecyclerView!!
        // The first Home load puts focus on the first card.
        assertTrue(cards.getChildAt(0).isFocused)

        // The hero change is delayed: 200 ms after the focus move it still shows the first card,
        // and by 260 ms it shows the second, so the delay falls between those two times.
        cards.getChildAt(1).requestFocus()
        looper.idleFor(Duration.ofMillis(200))
        assertEquals("The Ledger", heroTitle.text.toString())
        looper.idleFor(Duration.ofMillis(60))
        assertEquals("Stellar Drift", heroTitle.text.toString())

        // Clicking the second card starts DetailsActivity with that card's item, m2, in the
        // media_item extra.
        cards.getChildAt(1).performClick()
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(DetailsActivity::class.java.name, intent.component?.className)
        assertEquals("m2", (intent.getSerializableExtra("media_item") as MediaItem).id)
    }
}
