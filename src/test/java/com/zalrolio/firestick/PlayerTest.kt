/*
 * Plays real media files served by MediaServer through PlayerActivity's player on Robolectric's
 * clock. setUp starts the server on port 18081 and reads base from the stream_server_url resource,
 * which the URLs below are built on. Every controller built by open is recorded so that tearDown
 * can pause, stop and destroy it before the server stops. The tests cover resuming and finishing
 * playback, coming back from the background, switching to a backup stream on failure, changing
 * channels with the up and down keys, and 15 s seek keys.
 */
package com.zalrolio.firestick

import android.content.Intent
import android.view.KeyEvent
import android.view.View
import android.widget.SeekBar
import android.widget.TextView
import androidx.media3.common.Player
import com.zalrolio.firestick.data.model.IptvChannel
import com.zalrolio.firestick.data.model.MediaItem
import com.zalrolio.firestick.ui.player.PlayerActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowToast
import unnamed.AppPrefs
import unnamed.ChannelRepository
import java.io.File

@RunWith(RobolectricTestRunner::class)
class PlayerTest {
    private lateinit var server: standin.MediaServer
    private lateinit var base: String
    /**
     * Every controller built by open is kept here so tearDown can finish its lifecycle.
     */
    private val opened = mutableListOf<ActivityController<PlayerActivity>>()

    @Before
    fun setUp() {
        App.initialize(RuntimeEnvironment.getApplication())
        server = standin.MediaServer.start(18081, File("stubs/server/data"))
        base = RuntimeEnvironment.getApplication().getString(R.string.stream_server_url)
    }

    @After
    fun tearDown() {
        // Each activity goes through pause, stop and destroy in that order before the server it
        // streams from goes away.
        opened.forEach { it.pause().stop().destroy() }
        server.stop()
    }

    private fun open(vararg extras: Pair<String, Any>): PlayerActivity {
        val intent = Intent(RuntimeEnvironment.getApplication(), PlayerActivity::class.java)
        // Only String, Int, MediaItem and ArrayList values become extras, and a value of any other
        // type is skipped. List elements are cast to String, so a list holding anything else
        // throws.
        extras.forEach { (k, v) ->
            when (v) {
                is String -> intent.putExtra(k, v)
                is Int -> intent.putExtra(k, v)
                is MediaItem -> intent.putExtra(k, v)
                is ArrayList<*> -> intent.putStringArrayListExtra(k, ArrayList(v.map { it as String }))
            }
        }
        // The controller is recorded before the activity is returned, so tearDown reaches it even
        // if the test fails afterwards.
        return Robolectric.buildActivity(PlayerActivity::class.java, intent).setup().also { opened.add(it) }.get()
    }

    /** Runs ExoPlayer on Robolectric's clock, 50 ms a step with a short real pause, until [done]. */
    private fun runUntil(done: () -> Boolean) = assertTrue("condition not reached", runLooperUntil(30, done))

    /**
     * This is null once the activity has released its player, as it does when stopped.
     */
    private fun PlayerActivity.state() = player?.playbackState
    private fun PlayerActivity.text(id: Int) = findViewById<TextView>(id).text.toString()
    /**
     * Only a key-down event is sent, and it goes straight to the activity's dispatchKeyEvent, so
     * no view needs focus.
     */
    private fun PlayerActivity.press(keyCode: Int) = dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, keyCode))

    @Test
    fun streamPlaysFromResumeToReadyAndAtEndClearsResumeAndCloses() {
        // m1 has a stored resume point of 58_000 ms before its activity opens.
        AppPrefs.prefs.edit().putLong("resume_m1", 58_000L).apply()
        val activity = open("stream_url" to "$base/media/movie.mp3", "media_item" to MediaItem(id = "m1", title = "Movie"))
        runUntil { activity.state() == Player.STATE_READY }
        // The check uses >= because playback may already have moved past the resume point by the
        // time READY is seen.
        assertTrue(activity.player!!.currentPosition >= 58_000L)
        assertEquals(View.GONE, activity.bufferingIndicator.visibility)
        // The stored value is not touched during playback.
        assertEquals(58_000L, AppPrefs.prefs.getLong("resume_m1", 0L))
        runUntil { activity.isFinishing }
        assertEquals(Player.STATE_ENDED, activity.state())
        // Reading with -1 as the default shows the key is still there and set to 0 at the end, not
        // removed.
        assertEquals(0L, AppPrefs.prefs.getLong("resume_m1", -1L))
    }

    @Test
    fun backFromAnotherAppPlaysOnWhereItStopped() {
        val activity = open("media_item" to MediaItem(id = "m3", title = "Movie"))
        // preparePlayer is called directly with the same movie URL in its first two places.
        activity.preparePlayer("$base/media/movie.mp3", "$base/media/movie.mp3", null, emptyMap())
        runUntil { activity.state() == Player.STATE_READY }
        activity.player!!.seekTo(20_000L)
        // Pausing and stopping sends the activity to the background, and it releases its player.
        opened.last().pause().stop()
        assertNull(activity.player)
        // Restarting and resuming must build a new player on the same URL, at the 20 s seek point
        // or later.
        opened.last().restart().resume()
        runUntil { activity.state() == Player.STATE_READY }
        assertTrue(activity.player!!.currentPosition >= 20_000L)
        assertEquals("$base/media/movie.mp3", activity.player!!.currentMediaItem!!.localConfiguration!!.uri.toString())
    }

    @Test
    fun failingStreamSwitchesToBackupKeepingRawBadge() {
        // missing.wav fails to load, so the single fallback URL is tried next.
        val activity = open(
            "stream_url" to "$base/media/missing.wav",
            "fallback_urls" to arrayListOf("$base/media/sample.wav"),
            "quality_badge" to "1080p RAW HD"
        )
        // The wait ends on the first toast, which is the first visible sign of the switch.
        runUntil { ShadowToast.getLatestToast() != null }
        assertEquals("Connection issue. Switching to backup stream...", ShadowToast.getTextOfLatestToast())
        assertEquals("1080p RAW HD", activity.qualityBadge.text.toString())
        // The fallback that was used is removed from the list, leaving it empty, while the badge
        // from the intent stays as it was.
        assertTrue(activity.fallbackUrls.isEmpty())
        assertEquals("$base/media/sample.wav", activity.player!!.currentMediaItem!!.localConfiguration!!.uri.toString())
    }

    @Test
    fun failingStreamWithoutBackupShowsPlaybackError() {
        // With no fallback, the failure ends in an error toast and the buffering indicator is
        // hidden.
        val activity = open("stream_url" to "$base/media/missing.wav")
        runUntil { ShadowToast.getLatestToast() != null }
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Playback error: "))
        assertEquals(View.GONE, activity.bufferingIndicator.visibility)
    }

    @Test
    fun upAndDownZapThroughChannelsWithWrapAround() {
        // ChannelRepository is shared, so the original list is saved here and restored in finally
        // for the other tests.
        val before = ChannelRepository.channels
        // Only c1 and c3 have an event title. The badges asserted below give 4K UHD and 1080p RAW
        // HD for those two and STANDARD HD for c2, which has none.
        ChannelRepository.channels = listOf(
            IptvChannel("c1", "media/live.m3u8", "One", "News", "", eventTitle = "Match Day 4K"),
            IptvChannel("c2", "media/sample.wav", "Two", "News", ""),
            IptvChannel("c3", "media/live.m3u8", "Three", "News", "", eventTitle = "RAW Feed")
        )
        try {
            // channel_index is 0-based, so 2 is the third channel. UP moves to the next index with
            // wrap, (2 + 1) becoming 0. DOWN moves back, (0 - 1) becoming 2 and then 1. The label
            // shows the index 1-based, as CH n OF 3.
            val activity = open("stream_url" to "$base/media/live.m3u8", "channel_index" to 2)
            activity.press(KeyEvent.KEYCODE_DPAD_UP)
            assertEquals("One", activity.text(R.id.playerTitle))
            assertEquals("4K UHD", activity.qualityBadge.text.toString())
            assertEquals("CH 1 OF 3", activity.text(R.id.tvTotalDuration))
            assertEquals(0, ChannelRepository.currentIndex)
            activity.press(KeyEvent.KEYCODE_DPAD_DOWN)
            assertEquals("Three", activity.text(R.id.playerTitle))
            assertEquals("1080p RAW HD", activity.qualityBadge.text.toString())
            assertEquals("CH 3 OF 3", activity.text(R.id.tvTotalDuration))
            // The RAW badge on the third channel comes with rawHdMode switched on.
            assertTrue(activity.rawHdMode)
            activity.press(KeyEvent.KEYCODE_DPAD_DOWN)
            assertEquals("STANDARD HD", activity.qualityBadge.text.toString())
            assertEquals("CH 2 OF 3", activity.text(R.id.tvTotalDuration))
            // The second channel's relative URL media/sample.wav is resolved against base.
            assertEquals("$base/media/sample.wav", activity.player!!.currentMediaItem!!.localConfiguration!!.uri.toString())
        } finally {
            ChannelRepository.channels = before
        }
    }

    @Test
    fun seekKeysMove15SecondsAndNotOnALiveStream() {
        val activity = open("media_item" to MediaItem(id = "m2", title = "Movie"))
        activity.preparePlayer("$base/media/movie.mp3", "$base/media/movie.mp3", null, emptyMap())
        runUntil { activity.state() == Player.STATE_READY }
        // Pausing fixes the position, so the seek steps can be compared exactly.
        val player = activity.player!!.apply { pause() }
        val start = player.currentPosition
        activity.press(KeyEvent.KEYCODE_DPAD_RIGHT)
        // DPAD_RIGHT seeks 15_000 ms forward.
        assertEquals(start + 15_000L, player.currentPosition)
        // The seek bar runs from 0 to 1000, so progress is position * 1000 / duration; for
        // example, 45_000 ms into a 90_000 ms file gives 500.
        assertEquals(((start + 15_000L) * 1000 / player.duration).toInt(), activity.findViewById<SeekBar>(R.id.playerSeekBar).progress)
        assertEquals(PlayerActivity.formatTime(start + 15_000L), activity.text(R.id.tvCurrentTime))
        // MEDIA_REWIND seeks 15_000 ms back, which returns the player to its starting position.
        activity.press(KeyEvent.KEYCODE_MEDIA_REWIND)
        assertEquals(start, player.currentPosition)

        // This activity is opened with only a stream_url and no media_item, and it must ignore the
        // seek key.
        val live = open("stream_url" to "$base/media/movie.mp3")
        runUntil { live.state() == Player.STATE_READY }
        val livePlayer = live.player!!.apply { pause() }
        val livePosition = livePlayer.currentPosition
        live.press(KeyEvent.KEYCODE_DPAD_RIGHT)
        assertEquals(livePosition, livePlayer.currentPosition)
    }
}
