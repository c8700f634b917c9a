/*
 * Tests PremiumTvFragment hosted in a bare FragmentActivity. It covers the locked screen with its
 * on-screen keypad, a key refused by LicenseServer, and the unlocked channel browser that starts
 * PlayerActivity. open() attaches the fragment and idles the looper once, so views are built and
 * lists are laid out before any assertion. Whether the fragment opens locked or unlocked depends
 * on the premium key and session prefs written before open() is called.
 */
package com.zalrolio.firestick

import android.os.Looper
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.zalrolio.firestick.ui.player.PlayerActivity
import com.zalrolio.firestick.ui.premiumtv.PremiumTvFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import unnamed.AppPrefs
import unnamed.ChannelRepository
import unnamed.LicenseManager

@RunWith(RobolectricTestRunner::class)
class PremiumTvTest {
    private lateinit var activity: FragmentActivity
    private lateinit var fragment: PremiumTvFragment

    @Before
    fun setUp() {
        App.initialize(RuntimeEnvironment.getApplication())
    }

    private fun open() {
        activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        fragment = PremiumTvFragment()
        // commitNow runs the transaction synchronously, so the fragment's views exist as soon as
        // it returns.
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        // A single idle lets the RecyclerViews lay out their rows, which row() depends on.
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun key(label: String) {
        // Every child of the grid is cast to Button, and first throws if no button has the given
        // label.
        val grid = fragment.gridPremiumKeypad
        (0 until grid.childCount).map { grid.getChildAt(it) as Button }.first { it.text == label }.performClick()
    }

    /**
     * The !! fails the test if the row at that index has not been laid out.
     */
    private fun row(list: androidx.recyclerview.widget.RecyclerView, index: Int): View =
        list.findViewHolderForAdapterPosition(index)!!.itemView

    @Test
    fun lockedShowsKeypadAndEmptyKeySaysSo() {
        open()
        // Without a stored premium key, the unlock layout shows and the channel content stays
        // hidden.
        assertEquals(View.VISIBLE, fragment.layoutPremiumUnlock.visibility)
        assertEquals(View.GONE, fragment.layoutChannelsContent.visibility)
        assertEquals(39, fragment.gridPremiumKeypad.childCount)
        // Clicking unlock with nothing typed only shows a prompt.
        fragment.btnUnlockPremium.performClick()
        assertEquals("Please enter your license key.", fragment.tvUnlockStatus.text.toString())
    }

    @Test
    fun keypadTypesDeletesAndClears() {
        open()
        // Keypad clicks append their labels in order; DEL then removes the last character and
        // CLEAR empties the field.
        listOf("A", "B", "7", "-").forEach { key(it) }
        assertEquals("AB7-", fragment.etPremiumKey.text.toString())
        key("DEL")
        assertEquals("AB7", fragment.etPremiumKey.text.toString())
        key("CLEAR")
        assertEquals("", fragment.etPremiumKey.text.toString())
    }

    @Test
    fun keyRefusedByStandInShowsItsMessageAndStaysLocked() {
        val server = standin.LicenseServer.start(18080)
        try {
            open()
            listOf("K", "E", "Y", "1").forEach { key(it) }
            fragment.btnUnlockPremium.performClick()
            // The wait ends once the label leaves VERIFYING..., which means the server's reply has
            // been handled.
            runLooperUntil { fragment.btnUnlockPremium.text != "VERIFYING..." }
            assertEquals("[ UNLOCK PREMIUM TV ]", fragment.btnUnlockPremium.text.toString())
            assertEquals("License key not found.", fragment.tvUnlockStatus.text.toString())
            // The request reached the server, but the refusal stores nothing: checkPremiumLicense
            // stays false and the keypad stays visible.
            assertTrue(server.requests() > 0)
            assertEquals(View.VISIBLE, fragment.layoutPremiumUnlock.visibility)
            assertFalse(LicenseManager.checkPremiumLicense())
        } finally {
            server.stop()
        }
    }

    @Test
    fun licensedListsCategoriesAndAChannelOpensThePlayer() {
        // The premium key and session are written before open(), so the fragment starts unlocked.
        AppPrefs.setString("ka_premium_license_key", "TEST-PREMIUM")
        AppPrefs.setString("ka_premium_session_id", "test-session")
        open()
        assertEquals(View.VISIBLE, fragment.layoutChannelsContent.visibility)
        val categories = fragment.rvCategories
        // There are three categories, and the first, News, is selected from the start; News counts
        // 2 channels and Sports counts 3.
        assertEquals(3, categories.adapter!!.itemCount)
        assertEquals("News", row(categories, 0).findViewById<TextView>(R.id.tvCategoryName).text.toString())
        assertEquals("2", row(categories, 0).findViewById<TextView>(R.id.tvCategoryCount).text.toString())
        assertEquals("3", row(categories, 1).findViewById<TextView>(R.id.tvCategoryCount).text.toString())
        assertEquals("News", fragment.tvActiveCategoryTitle.text.toString())

        // Selecting the second category replaces the channel list, and only the clicked row shows
        // the selected marker.
        row(categories, 1).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("Sports", fragment.tvActiveCategoryTitle.text.toString())
        assertEquals("3 Channels", fragment.tvActiveCategoryCount.text.toString())
        assertEquals(3, fragment.rvChannels.adapter!!.itemCount)
        assertEquals(View.VISIBLE, row(categories, 1).findViewById<View>(R.id.viewCategorySelected).visibility)
        assertEquals(View.GONE, row(categories, 0).findViewById<View>(R.id.viewCategorySelected).visibility)

        // Clicking the second Sports row starts the player with that channel's URL, title, premium
        // flag, badge and fallback list.
        row(fragment.rvChannels, 1).performClick()
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(PlayerActivity::class.java.name, started.component!!.className)
        assertEquals("http://127.0.0.1:18081/media/sample.wav", started.getStringExtra("stream_url"))
        assertEquals("Sports Two", started.getStringExtra("stream_title"))
        assertTrue(started.getBooleanExtra("is_premium_tv", false))
        assertEquals("1080p RAW HD", started.getStringExtra("quality_badge"))
        assertEquals(arrayListOf("http://127.0.0.1:18081/media/live.m3u8"), started.getStringArrayListExtra("fallback_urls"))
        // The index counts across all channels: after the two News channels at 0 and 1, the second
        // Sports row is 3, not 1, and currentIndex gets the same value.
        assertEquals(3, started.getIntExtra("channel_index", -1))
        assertEquals(3, ChannelRepository.currentIndex)
    }
}
