/*
 * Drives MainActivity's tab bar under Robolectric, starting from a stored licensed state. Once the
 * verify overlay is hidden, the test clicks Movies, moves focus along the bar and sends Up and
 * Back keys. After each step it checks the current tab, the visible fragment, the tab indicators
 * and the icon tints. Fragments are looked up by tag, so the Home fragment captured first can be
 * compared by identity after Back.
 */
package com.zalrolio.firestick

import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.os.Looper
import android.view.KeyEvent
import android.view.View
import android.widget.ImageView
import com.zalrolio.firestick.ui.home.HomeFragment
import com.zalrolio.firestick.ui.main.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import unnamed.AppPrefs
import unnamed.ThemeColors

@RunWith(RobolectricTestRunner::class)
class TabBarTest {

    @Test
    fun tabsSelectTintAndKeepTheirFragments() {
        App.initialize(RuntimeEnvironment.getApplication())
        // A licensed state written by the test; with no licence server reachable the session is kept.
        AppPrefs.setString("ka_license_key", "TEST-KEY")
        AppPrefs.setString("ka_session_id", "session")
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val looper = shadowOf(Looper.getMainLooper())
        // Runs the main looper until the overlay is gone; the assert that follows fails the test
        // if it stays up.
        runLooperUntil(5) { activity.verifyOverlay.visibility == View.GONE }
        assertEquals(View.GONE, activity.verifyOverlay.visibility)
        val fragments = activity.supportFragmentManager
        // Captured now so that, after Back, the fragment under this tag can be checked to be this
        // same instance.
        val home = fragments.findFragmentByTag("tab_frag_2") as HomeFragment

        activity.tabMovies.performClick()
        // Lets work posted by the click run before the tab and fragment state is read.
        looper.idle()
        assertEquals(4, activity.currentTab)
        val movies = fragments.findFragmentByTag("tab_frag_4") as HomeFragment
        assertEquals("movies", movies.arguments?.getString("arg_category"))
        assertTrue(movies.isVisible)
        assertFalse(home.isVisible)
        assertEquals(View.VISIBLE, activity.tabMovies.findViewById<View>(R.id.tabIndicator).visibility)
        assertEquals(View.GONE, activity.tabHome.findViewById<View>(R.id.tabIndicator).visibility)
        // The comparison is by value, because PorterDuffColorFilter equality goes by colour and
        // mode.
        val selected = PorterDuffColorFilter(ThemeColors.selectedTabColor(activity), PorterDuff.Mode.SRC_ATOP)
        assertEquals(selected, activity.tabMovies.findViewById<ImageView>(R.id.tabIcon).colorFilter)

        activity.tabShows.requestFocus()
        assertEquals(View.VISIBLE, activity.tabShows.findViewById<View>(R.id.tabFocusBg).visibility)
        // Focus alone gives Shows the selected tint, even though Movies stays the current tab.
        assertEquals(selected, activity.tabShows.findViewById<ImageView>(R.id.tabIcon).colorFilter)
        // Up on the first tab is consumed, so focus stays in the tab bar.
        activity.tabCategories.requestFocus()
        // True from dispatchKeyEvent means the key was consumed.
        assertTrue(activity.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_UP)))

        // Back from the tab bar returns to Home and shows the fragment kept from before. (Robolectric
        // reports the activity's focused view only as set through setCurrentFocus.)
        shadowOf(activity).setCurrentFocus(activity.tabCategories)
        activity.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
        looper.idle()
        assertEquals(2, activity.currentTab)
        // Uses assertSame rather than assertEquals: Home must be the kept instance, not a new one.
        assertSame(home, fragments.findFragmentByTag("tab_frag_2"))
        assertTrue(home.isVisible)
        assertTrue(activity.tabHome.isFocused)
        // Categories lost focus to Home, so its focus background is hidden again.
        assertEquals(View.GONE, activity.tabCategories.findViewById<View>(R.id.tabFocusBg).visibility)
    }
}
