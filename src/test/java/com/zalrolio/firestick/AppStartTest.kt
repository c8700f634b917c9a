/*
 * Robolectric test of the launcher start. setUp starts a licence server and a media server on
 * local ports and initializes App. The test builds MainActivity from a launcher intent, checks the
 * tab bar, waits until an activity start is queued and follows it to SignInActivity. printScreen
 * prints the visible text of each screen, and tearDown stops both servers after every test.
 */
package com.zalrolio.firestick

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.zalrolio.firestick.ui.auth.SignInActivity
import com.zalrolio.firestick.ui.main.MainActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import standin.LicenseServer
import standin.MediaServer
import java.io.File

/**
 * The app's start as the launcher starts it (without a licence it ends on sign-in), behind App's checks, with the stand-ins running; it prints what each
 * screen shows. The README's start command runs this class.
 */
@RunWith(RobolectricTestRunner::class)
class AppStartTest {
    private lateinit var licence: LicenseServer
    private lateinit var media: MediaServer

    @Before
    fun setUp() {
        licence = LicenseServer.start(18080)
        media = MediaServer.start(18081, File("stubs/server/data"))
        // This runs after both servers are up and before the test builds any activity.
        App.initialize(RuntimeEnvironment.getApplication())
    }

    @After
    fun tearDown() {
        // Stopping both servers frees the fixed ports for the next test.
        licence.stop()
        media.stop()
    }

    @Test
    fun launcherStartShowsEightTabsThenSignIn() {
        val launch = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
        val main = Robolectric.buildActivity(MainActivity::class.java, launch).setup().get()
        val tabs = listOf(R.id.tabCategories, R.id.tabSearch, R.id.tabHome, R.id.tabShows, R.id.tabMovies, R.id.tabNew,
            R.id.tabPremiumTv, R.id.tabMyList).map { main.findViewById<View>(it) }
        // A tab counts only if it is shown and its icon has a drawable, so a hidden tab or a
        // missing icon lowers the count below 8.
        assertEquals(8, tabs.count { it.isShown && it.findViewById<ImageView>(R.id.tabIcon).drawable != null })
        printScreen(main)

        // Without a licence the verifier sends the user to sign-in once the licence server has answered.
        runLooperUntil { shadowOf(main).peekNextStartedActivity() != null }
        // Peeking leaves the started intent in the queue, and that same intent then builds
        // SignInActivity.
        val next = shadowOf(main).peekNextStartedActivity()
        assertEquals(SignInActivity::class.java.name, next?.component?.className)
        // MainActivity must have finished itself after starting sign-in.
        assertTrue(main.isFinishing)
        printScreen(Robolectric.buildActivity(SignInActivity::class.java, next).setup().get())
    }

    private fun printScreen(activity: Activity) {
        println("== ${activity.javaClass.simpleName} ==")
        fun walk(view: View) {
            // A hidden view ends the walk for its whole subtree, since none of its children can be
            // shown either.
            if (!view.isShown) return
            if (view is TextView && (view.text.isNotBlank() || !view.hint.isNullOrBlank())) {
                // Text takes priority over hint, and a blank field with a hint prints the hint in
                // square brackets.
                println(if (view.text.isNotBlank()) view.text else "[${view.hint}]")
            }
            // The walk is depth-first in child order, so the output follows the layout from the
            // window's decor view downward.
            if (view is ViewGroup) for (i in 0 until view.childCount) walk(view.getChildAt(i))
        }
        walk(activity.window.decorView)
    }
}
