/*
 * Exercises the licence flow against LicenseServer on port 18080: activation in SignInActivity,
 * and the checks that MainActivity and PlayerActivity run on a stored licence. writeLicence fills
 * the key and session prefs before an activity is built, and tearDown stops whatever server the
 * test started. A test run without a server shows that a failed connection keeps the licence,
 * while a refusal from a running server clears it and sends the user to sign-in with a reason.
 * runLooperUntil advances the looper clock, so delayed checks such as the 30 s session watch fire
 * within seconds of real time.
 */
package com.zalrolio.firestick

import android.content.Intent
import com.zalrolio.firestick.ui.auth.SignInActivity
import com.zalrolio.firestick.ui.main.MainActivity
import com.zalrolio.firestick.ui.player.PlayerActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import standin.LicenseServer
import unnamed.AppPrefs
import unnamed.CatalogRepository

@RunWith(RobolectricTestRunner::class)
class LicenseTest {
    /**
     * Holds the current test's server so tearDown can stop it; it stays null in tests that never
     * start one.
     */
    private var server: LicenseServer? = null

    @Before
    fun setUp() {
        App.initialize(RuntimeEnvironment.getApplication())
    }

    @After
    fun tearDown() {
        server?.stop()
    }

    /**
     * also stores the server in the field before returning it, which tearDown relies on.
     */
    private fun startServer() = LicenseServer.start(18080).also { server = it }

    /** A licence as an earlier activation would have stored it (the stand-in never grants one). */
    private fun writeLicence() {
        AppPrefs.setString("ka_license_key", "TEST-KEY")
        AppPrefs.setString("ka_session_id", "test-session")
    }

    /**
     * peek leaves the intent queued, so several assertions can read the same started intent;
     * nextStartedActivity would remove it.
     */
    private fun started(activity: android.app.Activity): Intent? = shadowOf(activity).peekNextStartedActivity()

    /**
     * A test can pass a kick intent here to open the sign-in screen with that intent's extras.
     */
    private fun signIn(intent: Intent = Intent()) =
        Robolectric.buildActivity(SignInActivity::class.java, intent).setup().get()

    @Test
    fun initializeLoadsShippedCatalog() {
        // Right after App.initialize, catalogs already holds the top-rated list, keyed by catalog
        // name; its first entry is checked field by field.
        val topRated = CatalogRepository.catalogs["VSC_GetTopRatedMovies"]!!
        assertEquals("The Ledger", topRated[0].title)
        assertEquals("movie", topRated[0].kind)
        assertEquals("8.3", topRated[0].rating)
    }

    @Test
    fun refusedKeyShowsServerMessageAndStoresNoSession() {
        startServer()
        val activity = signIn()
        activity.etLicenseKey.setText("ABCD-1234")
        activity.btnActivate.performClick()
        // The label changes to VERIFYING... synchronously on click and returns to ACTIVATE once
        // the reply is handled, so the wait below ends on that label.
        assertEquals("VERIFYING...", activity.btnActivate.text.toString())
        runLooperUntil { activity.btnActivate.text.toString() == "ACTIVATE" }
        assertEquals("License key not found.", activity.tvStatusMessage.text.toString())
        // An empty session id means the refusal stored no session, and no other activity was
        // started.
        assertEquals("", AppPrefs.getString("ka_session_id", ""))
        assertNull(started(activity))
    }

    @Test
    fun emptyKeyAsksForKeyAndSendsNothing() {
        val licence = startServer()
        val activity = signIn()
        // A key made only of spaces must count as empty.
        activity.etLicenseKey.setText("   ")
        activity.btnActivate.performClick()
        // This condition never holds, so the looper runs for one full second, giving any request
        // time to reach the server before the count is read as zero.
        runLooperUntil(1) { false }
        assertEquals("Please enter your license key.", activity.tvStatusMessage.text.toString())
        assertEquals(0, licence.requests())
    }

    @Test
    fun licenceRefusedByHeartbeatIsClearedAndUserKickedWithReason() {
        startServer()
        // The licence is written before MainActivity is built, so the startup check finds it.
        writeLicence()
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        runLooperUntil { started(main) != null }
        val kick = started(main)!!
        assertEquals(SignInActivity::class.java.name, kick.component!!.className)
        // A refusal clears both stored values, and the kick intent carries the server's reason,
        // which SignInActivity shows when it is opened with that intent.
        assertEquals("", AppPrefs.getString("ka_license_key", ""))
        assertEquals("", AppPrefs.getString("ka_session_id", ""))
        val reason = "This session is not active on the licence server."
        assertEquals(reason, kick.getStringExtra("kick_reason"))
        assertEquals(reason, signIn(kick).tvStatusMessage.text.toString())
    }

    @Test
    fun unreachableServerIsNetworkErrorThenSessionWatchKicks() {
        writeLicence()
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // The verify overlay hides once the startup check has ended, here with a connection
        // failure because no server runs.
        runLooperUntil { main.verifyOverlay.visibility == android.view.View.GONE }
        // No server: a network error, so Home stays and the licence is kept.
        runLooperUntil(5) { started(main) != null }
        // Five seconds of looper time pass with nothing started, and the activity stays open.
        assertNull(started(main))
        assertFalse(main.isFinishing)
        assertEquals("TEST-KEY", AppPrefs.getString("ka_license_key", ""))
        // The server is back and refuses: the 30 s session watch kicks the user.
        startServer()
        // Waiting up to 40 s of looper time is longer than the 30 s watch, so at least one
        // periodic check reaches the restarted server.
        runLooperUntil(40) { started(main) != null }
        assertEquals(SignInActivity::class.java.name, started(main)!!.component!!.className)
        assertEquals("This session is not active on the licence server.", started(main)!!.getStringExtra("kick_reason"))
        assertEquals("", AppPrefs.getString("ka_license_key", ""))
    }

    @Test
    fun playbackWatchdogKicksWhenHeartbeatRefuses() {
        startServer()
        writeLicence()
        // Back from another app: onStop ended the watchdog, onStart runs it again.
        val player = Robolectric.buildActivity(PlayerActivity::class.java).setup().pause().stop().restart().resume().get()
        // The player gets no media; the test only waits up to 30 s of looper time for its watchdog
        // heartbeat to be refused.
        runLooperUntil(30) { started(player) != null }
        assertEquals(SignInActivity::class.java.name, started(player)!!.component!!.className)
        assertEquals("This session is not active on the licence server.", started(player)!!.getStringExtra("kick_reason"))
        // Besides starting SignInActivity with the reason, the player finishes itself.
        assertTrue(player.isFinishing)
    }
}
