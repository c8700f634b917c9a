/*
 * Tests SearchFragment against a small catalog map placed in CatalogRepository.catalogs, where
 * both catalogs hold tt1. setUp keeps the bundled map and tearDown puts it back, because catalogs
 * is shared by every test. Searches start only after a 400 ms pause on the main looper and hand
 * their results back from IO. So type() advances the clock by 400 ms, and settle() then gives the
 * result time to post.
 */
package com.zalrolio.firestick

import android.os.Looper
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.zalrolio.firestick.data.model.MediaItem
import com.zalrolio.firestick.ui.details.DetailsActivity
import com.zalrolio.firestick.ui.search.SearchFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import unnamed.CatalogRepository
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class SearchTest {
    private lateinit var bundled: Map<String, List<MediaItem>>
    private lateinit var activity: FragmentActivity
    private lateinit var fragment: SearchFragment

    @Before
    fun setUp() {
        App.initialize(RuntimeEnvironment.getApplication())
        // The shared map is saved before it is replaced.
        bundled = CatalogRepository.catalogs
        CatalogRepository.catalogs = mapOf(
            "VSC_GetTopRatedMovies" to listOf(MediaItem(id = "tt1", title = "Star Voyage"), MediaItem(id = "tt2", title = "Dark Star")),
            "VSC_GetDramaMovies" to listOf(MediaItem(id = "tt3", title = "Quiet River"), MediaItem(id = "tt1", title = "Star Voyage"))
        )
        activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        fragment = SearchFragment()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        // The initial top-searches load must finish before any test reads the list.
        settle()
    }

    @After
    fun tearDown() {
        CatalogRepository.catalogs = bundled
    }

    /** Runs the main looper until the IO search has handed its results back. */
    private fun settle() {
        // 20 passes of idle plus a 10 ms real sleep give the IO work about 200 ms of real time to
        // post its result.
        repeat(20) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }

    private fun status() = fragment.tvSearchStatus.text.toString()

    /**
     * Only attached child views are read, so this lists what the RecyclerView has laid out, in
     * order; each result row is a bare TextView.
     */
    private fun shownTitles() = (0 until fragment.rvSearchResults.childCount)
        .map { (fragment.rvSearchResults.getChildAt(it) as TextView).text.toString() }

    private fun type(query: String) {
        fragment.etSearchQuery.setText(query)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400))
        settle()
    }

    @Test
    fun emptyQueryShowsTopSearches() {
        assertEquals("TOP SEARCHES & POPULAR TITLES", status())
        // Top searches keep catalog order and show tt1 only once: Star Voyage and Dark Star from
        // the first catalog, then Quiet River.
        assertEquals(listOf("Star Voyage", "Dark Star", "Quiet River"), shownTitles())
    }

    @Test
    fun queryMatchingTwoTitlesListsBoth() {
        // Matching ignores case: the lower-case query finds Star Voyage and Dark Star, and the
        // status line shows the query in upper case.
        type("star")
        assertEquals("SEARCH RESULTS FOR \"STAR\"", status())
        assertEquals(listOf("Star Voyage", "Dark Star"), shownTitles())
    }

    @Test
    fun queryMatchingNothingShowsNoResults() {
        type("zebra")
        assertEquals("NO RESULTS FOUND FOR \"ZEBRA\"", status())
        assertEquals(emptyList<String>(), shownTitles())
    }

    @Test
    fun typingSearchesAfter400MsAndNewerQueryCancelsOlder() {
        val looper = shadowOf(Looper.getMainLooper())
        // The search for st would fire at 400 ms, inside the 399 ms window below, yet the status
        // does not change, so typing dar at 200 ms cancelled it. The search for dar fires at 200 +
        // 400 = 600 ms, the 1 ms step that follows.
        fragment.etSearchQuery.setText("st")
        looper.idleFor(Duration.ofMillis(200))
        fragment.etSearchQuery.setText("dar")
        looper.idleFor(Duration.ofMillis(399))
        assertEquals("TOP SEARCHES & POPULAR TITLES", status())
        looper.idleFor(Duration.ofMillis(1))
        settle()
        assertEquals("SEARCH RESULTS FOR \"DAR\"", status())
        assertEquals(listOf("Dark Star"), shownTitles())
    }

    @Test
    fun clearEmptiesFieldAndShowsTopSearches() {
        type("quiet")
        // The clear button empties the field and brings back the full top-searches list.
        fragment.btnClearSearch.performClick()
        settle()
        assertEquals("", fragment.etSearchQuery.text.toString())
        assertEquals("TOP SEARCHES & POPULAR TITLES", status())
        assertEquals(listOf("Star Voyage", "Dark Star", "Quiet River"), shownTitles())
    }

    @Test
    fun resultClickOpensDetailsWithThatTitle() {
        type("star")
        // Child 1 is Dark Star, the second result, and its MediaItem goes to DetailsActivity as
        // media_item.
        fragment.rvSearchResults.getChildAt(1).performClick()
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(DetailsActivity::class.java.name, intent.component?.className)
        @Suppress("DEPRECATION")
        assertEquals("Dark Star", (intent.getSerializableExtra("media_item") as MediaItem).title)
    }
}
