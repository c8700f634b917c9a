/*
 * Plays one video or live stream full screen on a TV device, driven by remote-control keys.
 * onCreate reads the stream and its title, badge, fallbacks and channel position from the intent,
 * then hands the URL to preparePlayer. preparePlayer builds a new ExoPlayer on each call and
 * records the stream in lastStream. For live streams, up, down and channel keys step through
 * ChannelRepository.channels via switchChannel, which rebuilds the player for the new channel; for
 * other media, left and right seek by 15 seconds. onStop saves the position and releases the
 * player, onStart prepares lastStream again, and a control overlay hides itself 4 seconds after
 * each showControls call.
 */
package com.zalrolio.firestick.ui.player

import android.annotation.SuppressLint
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.KeyEvent
import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.SeekBar
import android.widget.TextView
import androidx.annotation.OptIn
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import androidx.media3.common.util.UnstableApi
import androidx.media3.datasource.DefaultHttpDataSource
import androidx.media3.exoplayer.DefaultLoadControl
import androidx.media3.exoplayer.DefaultRenderersFactory
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.hls.HlsMediaSource
import androidx.media3.exoplayer.source.ProgressiveMediaSource
import androidx.media3.exoplayer.trackselection.DefaultTrackSelector
import androidx.media3.extractor.DefaultExtractorsFactory
import androidx.media3.ui.PlayerView
import com.zalrolio.firestick.R
import com.zalrolio.firestick.data.model.IptvChannel
import com.zalrolio.firestick.data.model.MediaItem
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import unnamed.AppPrefs
import unnamed.ChannelRepository
import unnamed.PlayerEventListener
import unnamed.licenseWatchdog

/**
 * PlayerEventListener is constructed with this activity, so the non-private fields and the handler
 * are reachable from it.
 */
class PlayerActivity : AppCompatActivity() {

    private lateinit var playerView:          PlayerView
    lateinit var bufferingIndicator:  ProgressBar
    private lateinit var controlsOverlay:     FrameLayout
    private lateinit var titleView:           TextView
    lateinit var qualityBadge:        TextView
    private lateinit var seekBar:             SeekBar
    private lateinit var currentTimeView:     TextView
    private lateinit var totalDurationView:   TextView

    /**
     * Null before the first preparePlayer call and after onStop; every use goes through a null
     * check, so keys pressed while it is null do nothing.
     */
    var player: ExoPlayer? = null
    /**
     * Set only from the "media_item" extra; when non-null, its id keys the saved resume position
     * that preparePlayer reads.
     */
    @JvmField var mediaItem: MediaItem? = null

    /**
     * Runs controlsHider and progressRunnable on the main thread, so both may touch views
     * directly; onStop removes both.
     */
    @JvmField val handler = Handler(Looper.getMainLooper())
    /**
     * Mirrors whether controlsOverlay is shown, and toggleControls branches on it; it starts true,
     * so the first toggle hides the overlay.
     */
    private var controlsVisible = true

    // ── Multi-channel State ──────────────────────────────────────────────────
    @JvmField val fallbackUrls  = mutableListOf<String>()
    /**
     * Empty until a channel switch replaces it with a copy of the resolved channel headers;
     * onStart passes it to preparePlayer again.
     */
    @JvmField var requestHeaders = HashMap<String, String>()
    /**
     * Null until the first channel switch, so a stream opened from onCreate falls back to the
     * default User-Agent in preparePlayer.
     */
    @JvmField var userAgent     : String? = null
    /**
     * When true, up and down switch channels, seeking is disabled and the progress tick only shows
     * LIVE.
     */
    var isLive          = false
    /**
     * switchChannel adds its delta to this value, so from -1 an up key lands on channel 0.
     */
    private var channelIndex    = -1
    /** True while the badge reads "1080p RAW HD"; PlayerEventListener then keeps it. */
    @JvmField var rawHdMode     = false
    /**
     * Holds the coroutine running licenseWatchdog, so onStop can cancel it and onStart can tell
     * whether to start another.
     */
    private var loadJob: Job?   = null
    /** The last stream and position, prepared again by onStart after onStop released the player. */
    private var lastStream: Pair<String, String>? = null
    /**
     * Captured in onStop before the release; onStart seeks back to it only for non-live streams.
     */
    private var stoppedAt       = 0L

    /**
     * showControls removes and re-posts this with a 4000 ms delay, so the overlay stays up for 4
     * seconds after the last key that showed it.
     */
    private val controlsHider = Runnable {
        controlsOverlay.visibility = View.GONE
        controlsVisible = false
    }

    /**
     * Re-posts itself every second until removed, so one post keeps the bar and times refreshing.
     * The position is scaled to a fixed range of 0 to 1000: at 90,000 ms of 360,000 ms the bar
     * reads 250.
     */
    @JvmField val progressRunnable: Runnable = object : Runnable {
        override fun run() {
            player?.let { p ->
                if (!isLive && p.duration > 0) {
                    val part    = p.currentPosition.toInt()
                    val whole   = p.duration.toInt()
                    val progress = (part.toFloat() * 1000f / whole.toFloat()).toInt()
                    seekBar.max      = 1000
                    seekBar.progress = progress
                    currentTimeView.text   = formatTime(p.currentPosition)
                    totalDurationView.text = formatTime(whole.toLong())
                } else if (isLive) {
                    currentTimeView.text = "LIVE"
                }
            }
            handler.postDelayed(this, 1000)
        }
    }

    @OptIn(UnstableApi::class)
    @SuppressLint("MissingInflatedId")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Keeps the display awake during playback; onStop clears the flag and onResume sets it
        // again.
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        setContentView(R.layout.activity_player)

        playerView = findViewById(R.id.playerView)
        playerView.keepScreenOn      = true
        bufferingIndicator           = findViewById(R.id.playerBuffering)
        controlsOverlay              = findViewById(R.id.playerControlsOverlay)
        titleView                    = findViewById(R.id.playerTitle)
        qualityBadge                 = findViewById(R.id.playerQualityBadge)
        seekBar                      = findViewById(R.id.playerSeekBar)
        // The seek bar cannot take focus, so it only displays progress and is moved by code, not
        // by the remote.
        seekBar.isFocusable          = false
        seekBar.isFocusableInTouchMode = false
        
        currentTimeView              = findViewById(R.id.tvCurrentTime)
        totalDurationView            = findViewById(R.id.tvTotalDuration)

        @Suppress("DEPRECATION")
        mediaItem = intent.getSerializableExtra("media_item") as? MediaItem
        val directUrl = intent.getStringExtra("stream_url")
        val streamTitle = intent.getStringExtra("stream_title") ?: "Live Stream"
        
        // A non-empty stream_url alone marks the session as live, even without the is_premium_tv
        // flag.
        isLive = intent.getBooleanExtra("is_premium_tv", false) || !directUrl.isNullOrEmpty()
        
        val fallbacksExtra = intent.getStringArrayListExtra("fallback_urls")
        // The list is replaced only when the extra is present; otherwise it stays as it was.
        if (fallbacksExtra != null) {
            fallbackUrls.clear()
            fallbackUrls.addAll(fallbacksExtra)
        }
        
        val qualityExtra = intent.getStringExtra("quality_badge")
        if (!qualityExtra.isNullOrEmpty()) {
            qualityBadge.text = qualityExtra
            // An exact text match, the same test switchChannel uses for its own badge.
            rawHdMode = qualityExtra == "1080p RAW HD"
            qualityBadge.visibility = View.VISIBLE
        }
        
        channelIndex = intent.getIntExtra("channel_index", -1)
        // An explicit channel_index wins; a live stream without one continues from the
        // repository's current index.
        if (channelIndex == -1 && isLive) {
            channelIndex = ChannelRepository.currentIndex
        }

        // The spinner shows from the start; with no stream_url, nothing is prepared here and it
        // stays visible.
        bufferingIndicator.visibility = View.VISIBLE

        lifecycleScope.launch {
            titleView.text = streamTitle
            // At this point userAgent is still null and requestHeaders is empty, so preparePlayer
            // sends the URL itself as Referer and uses the fixed default User-Agent.
            if (!directUrl.isNullOrEmpty()) {
                preparePlayer(directUrl, directUrl, userAgent, requestHeaders)
            }
        }

        handler.removeCallbacks(controlsHider)
        handler.postDelayed(controlsHider, 4000)
        // Started here, so the first onStart finds the job active and does not launch a second
        // one.
        loadJob = lifecycleScope.launch { licenseWatchdog() }
    }

    @Suppress("DEPRECATION")
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        return when (keyCode) {
            KeyEvent.KEYCODE_DPAD_UP,
            KeyEvent.KEYCODE_PAGE_UP     -> {
                if (isLive) switchChannel(1) else toggleControls()
                true
            }
            KeyEvent.KEYCODE_DPAD_DOWN,
            KeyEvent.KEYCODE_PAGE_DOWN   -> {
                if (isLive) switchChannel(-1) else toggleControls()
                true
            }
            KeyEvent.KEYCODE_CHANNEL_UP  -> {
                if (isLive) switchChannel(1) else toggleControls()
                true
            }
            KeyEvent.KEYCODE_CHANNEL_DOWN -> {
                if (isLive) switchChannel(-1) else toggleControls()
                true
            }
            KeyEvent.KEYCODE_DPAD_LEFT,
            KeyEvent.KEYCODE_MEDIA_REWIND,
            KeyEvent.KEYCODE_BUTTON_L1,
            KeyEvent.KEYCODE_MEDIA_SKIP_BACKWARD,
            KeyEvent.KEYCODE_MEDIA_STEP_BACKWARD -> { seekBy(-15_000L); true }
            KeyEvent.KEYCODE_DPAD_RIGHT,
            KeyEvent.KEYCODE_MEDIA_FAST_FORWARD,
            KeyEvent.KEYCODE_BUTTON_R1,
            KeyEvent.KEYCODE_MEDIA_SKIP_FORWARD,
            KeyEvent.KEYCODE_MEDIA_STEP_FORWARD  -> { seekBy(15_000L); true }
            KeyEvent.KEYCODE_MEDIA_PLAY  -> {
                showControls(); player?.play(); true
            }
            KeyEvent.KEYCODE_MEDIA_PAUSE -> {
                showControls(); player?.pause(); true
            }
            KeyEvent.KEYCODE_DPAD_CENTER,
            KeyEvent.KEYCODE_ENTER,
            KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE -> {
                showControls()
                player?.let { if (it.isPlaying) it.pause() else it.play() }
                true
            }
            KeyEvent.KEYCODE_MENU        -> { toggleControls(); true }
            else -> super.onKeyDown(keyCode, event)
        }
    }

    /**
     * Returning true without calling super keeps these keys from reaching focusable views such as
     * PlayerView. Actions run on ACTION_DOWN only, but the matching ACTION_UP is consumed too.
     * Holding a key repeats ACTION_DOWN, so a held up key keeps switching channels.
     */
    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        return when (event.keyCode) {
            KeyEvent.KEYCODE_DPAD_UP,
            KeyEvent.KEYCODE_PAGE_UP -> {
                if (event.action == KeyEvent.ACTION_DOWN) {
                    if (isLive) switchChannel(1) else toggleControls()
                }
                true
            }
            KeyEvent.KEYCODE_DPAD_DOWN,
            KeyEvent.KEYCODE_PAGE_DOWN -> {
                if (event.action == KeyEvent.ACTION_DOWN) {
                    if (isLive) switchChannel(-1) else toggleControls()
                }
                true
            }
            KeyEvent.KEYCODE_DPAD_LEFT,
            KeyEvent.KEYCODE_MEDIA_REWIND,
            KeyEvent.KEYCODE_BUTTON_L1,
            KeyEvent.KEYCODE_MEDIA_SKIP_BACKWARD,
            KeyEvent.KEYCODE_MEDIA_STEP_BACKWARD -> {
                if (event.action == KeyEvent.ACTION_DOWN) seekBy(-15_000L)
                true
            }
            KeyEvent.KEYCODE_DPAD_RIGHT,
            KeyEvent.KEYCODE_MEDIA_FAST_FORWARD,
            KeyEvent.KEYCODE_BUTTON_R1,
            KeyEvent.KEYCODE_MEDIA_SKIP_FORWARD,
            KeyEvent.KEYCODE_MEDIA_STEP_FORWARD -> {
                if (event.action == KeyEvent.ACTION_DOWN) seekBy(15_000L)
                true
            }
            KeyEvent.KEYCODE_CHANNEL_UP -> {
                if (event.action == KeyEvent.ACTION_DOWN) {
                    if (isLive) switchChannel(1) else toggleControls()
                }
                true
            }
            KeyEvent.KEYCODE_CHANNEL_DOWN -> {
                if (event.action == KeyEvent.ACTION_DOWN) {
                    if (isLive) switchChannel(-1) else toggleControls()
                }
                true
            }
            KeyEvent.KEYCODE_DPAD_CENTER,
            KeyEvent.KEYCODE_ENTER,
            KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE -> {
                if (event.action == KeyEvent.ACTION_DOWN) {
                    showControls()
                    player?.let { if (it.isPlaying) it.pause() else it.play() }
                }
                true
            }
            KeyEvent.KEYCODE_MENU -> {
                if (event.action == KeyEvent.ACTION_DOWN) toggleControls()
                true
            }
            KeyEvent.KEYCODE_MEDIA_PLAY -> {
                if (event.action == KeyEvent.ACTION_DOWN) {
                    showControls()
                    player?.play()
                }
                true
            }
            KeyEvent.KEYCODE_MEDIA_PAUSE -> {
                if (event.action == KeyEvent.ACTION_DOWN) {
                    showControls()
                    player?.pause()
                }
                true
            }
            else -> super.dispatchKeyEvent(event)
        }
    }

    /**
     * Wraps around both ends of the list. Kotlin's % keeps the sign, so from index 0 with delta -1
     * and 5 channels, -1 % 5 is -1, and adding 5 gives 4.
     */
    private fun switchChannel(delta: Int) {
        if (!isLive) return
        val chs  = ChannelRepository.channels
        // With an empty list, the index, title and player all stay unchanged.
        if (chs.isEmpty()) {
            return
        }

        var newIdx = (channelIndex + delta) % chs.size
        if (newIdx < 0) newIdx += chs.size
        channelIndex = newIdx
        // Written back, so a later live PlayerActivity started without channel_index resumes at
        // this channel.
        ChannelRepository.currentIndex = channelIndex

        val ch   = chs[newIdx]

        val resolved   = ChannelRepository.resolve(ch)
        val url        = resolved.url
        val headers    = resolved.headers
        val fallbacks  = ChannelRepository.fallbackUrls(ch)

        fallbackUrls.clear()
        fallbackUrls.addAll(fallbacks)
        // A new HashMap copy, so the stored headers are independent of the map that resolve
        // returned.
        requestHeaders = HashMap(headers)
        // From the first switch onward, every prepare, including onStart's, uses this User-Agent
        // unless the channel headers carry their own.
        userAgent      = "StreamBox-Secure-Player/2.0"

        val quality = qualityBadge(ch)
        rawHdMode = quality == "1080p RAW HD"

        titleView.text                  = ch.name
        qualityBadge.text               = quality
        qualityBadge.visibility         = View.VISIBLE
        currentTimeView.text            = "LIVE"
        // Shows a 1-based position: index 4 of 5 channels reads CH 5 OF 5.
        totalDurationView.text          = "CH ${newIdx + 1} OF ${chs.size}"

        showControls()
        bufferingIndicator.visibility = View.VISIBLE
        // The stream URL doubles as the referer
        preparePlayer(url, url, userAgent, requestHeaders)
    }

    @OptIn(UnstableApi::class)
    fun preparePlayer(url: String, referer: String, ua: String?, headers: Map<String, String>) {
        player?.release(); player = null
        lastStream = url to referer

        // Copied so that removing User-Agent below leaves the caller's map unchanged. Caller
        // headers win outright: Referer is added only when no headers were given.
        val effectiveHeaders = mutableMapOf<String, String>().apply {
            if (headers.isNotEmpty()) putAll(headers)
            else if (referer.isNotEmpty()) put("Referer", referer)
        }
        // A User-Agent header is moved out of the map into setUserAgent; it takes precedence over
        // ua, which takes precedence over the fixed default.
        val effectiveUa = effectiveHeaders.remove("User-Agent")
            ?: ua
            ?: "Mozilla/5.0 (Windows NT 10.0; Win64; x64)"

        val httpFactory = DefaultHttpDataSource.Factory()
            .setUserAgent(effectiveUa)
            .setAllowCrossProtocolRedirects(true)
            .setConnectTimeoutMs(20_000)
            .setReadTimeoutMs(20_000)
            .setDefaultRequestProperties(effectiveHeaders)

        // Chooses HLS when ".m3u8" appears anywhere in the URL, ignoring case, including in a
        // query string; every other URL is read as a progressive file by the default extractors.
        val mediaSrc = if (url.contains(".m3u8", ignoreCase = true)) {
            HlsMediaSource.Factory(httpFactory)
                .setAllowChunklessPreparation(false)
                .createMediaSource(androidx.media3.common.MediaItem.fromUri(url))
        } else {
            ProgressiveMediaSource.Factory(
                httpFactory,
                DefaultExtractorsFactory()
            ).createMediaSource(androidx.media3.common.MediaItem.fromUri(url))
        }

        // Extension renderers are allowed when present, a decoder that fails to initialise gives
        // way to the next one, and a video renderer enabled mid-playback may take up to 15 s to
        // join.
        val renderers = DefaultRenderersFactory(this).apply {
            setExtensionRendererMode(DefaultRenderersFactory.EXTENSION_RENDERER_MODE_ON)
            setEnableDecoderFallback(true)
            setAllowedVideoJoiningTimeMs(15_000L)
        }

        // Keeps between 2.5 and 30 s buffered, starts playback after 1 s of buffer and resumes
        // after a stall once 2 s are buffered. With false, the byte limit may stop loading before
        // the 2.5 s minimum is reached.
        val loadControl = DefaultLoadControl.Builder()
            .setBufferDurationsMs(
                2500,
                30000,
                1000,
                2000
            )
            .setPrioritizeTimeOverSizeThresholds(false)
            .build()

        // Caps video at 3840x2160, forces the highest supported bitrate, and still picks a track
        // when none fits the reported renderer capabilities.
        val trackSelector = DefaultTrackSelector(this).apply {
            setParameters(
                buildUponParameters()
                    .setMaxVideoSize(3840, 2160)
                    .setForceHighestSupportedBitrate(true)
                    .setExceedRendererCapabilitiesIfNecessary(true)
            )
        }

        val exo = ExoPlayer.Builder(this, renderers)
            .setTrackSelector(trackSelector)
            .setLoadControl(loadControl)
            .build()
            .also { playerView.player = it }

        exo.setMediaSource(mediaSrc)
        // Read only for a non-null mediaItem, under key resume_<id>; the seek comes before
        // prepare, so loading starts at the saved offset.
        val resumePos = mediaItem?.let { AppPrefs.prefs.getLong("resume_${it.id}", 0L) } ?: 0L
        if (resumePos > 0) exo.seekTo(resumePos)
        exo.prepare()
        exo.playWhenReady = true
        exo.addListener(PlayerEventListener(this))

        player = exo
    }

    private fun seekBy(ms: Long) {
        // Live streams are never seeked, and the overlay is not shown for them.
        if (isLive) return
        showControls()
        player?.let { p ->
            val target = (p.currentPosition + ms)
                .coerceIn(0, if (p.duration > 0) p.duration else Long.MAX_VALUE)
            p.seekTo(target)
            // Moves the bar immediately rather than waiting for the next progressRunnable tick.
            if (p.duration > 0) seekBar.progress = (target * 1000 / p.duration).toInt()
            currentTimeView.text = formatTime(target)
        }
    }

    private fun showControls() {
        controlsOverlay.visibility = View.VISIBLE
        controlsVisible            = true
        handler.removeCallbacks(controlsHider)
        handler.postDelayed(controlsHider, 4000)
    }

    private fun toggleControls() {
        // Hiding leaves controlsHider posted; when it later runs, it only hides the overlay again.
        if (controlsVisible) {
            controlsOverlay.visibility = View.GONE
            controlsVisible            = false
        } else {
            showControls()
        }
    }

    override fun onResume() {
        super.onResume()
        // Restores the screen-on state that onStop cleared.
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        playerView.keepScreenOn = true
    }

    /**
     * Coming back after onStop, the last stream is prepared again at the position it stopped at,
     * and the watchdog starts again.
     */
    override fun onStart() {
        super.onStart()
        // Rebuilds only when no player exists, as after onStop released it, and only if a stream
        // was ever prepared.
        if (player == null) lastStream?.let { (url, referer) ->
            preparePlayer(url, referer, userAgent, requestHeaders)
            // This seek follows preparePlayer's own resume seek, so the onStop position wins over
            // the saved one.
            if (!isLive && stoppedAt > 0) player?.seekTo(stoppedAt)
        }
        // Restarts the watchdog after onStop cancelled it; an active job is left running.
        if (loadJob == null || !loadJob!!.isActive) loadJob = lifecycleScope.launch { licenseWatchdog() }
    }

    /**
     * The player is released rather than paused, so decoders and connections are freed while the
     * activity is not visible; onStart prepares the stream again.
     */
    override fun onStop() {
        super.onStop()
        window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        playerView.keepScreenOn = false
        loadJob?.cancel()
        handler.removeCallbacks(progressRunnable)
        handler.removeCallbacks(controlsHider)
        // Read before the release, because the player is gone afterwards.
        stoppedAt = player?.currentPosition ?: 0L
        player?.release()
        player = null
    }

    companion object {
        const val DEFAULT_INDEX = 0

        /** The quality badge of a live channel, also sent by the channel list as "quality_badge". */
        @JvmStatic
        fun qualityBadge(ch: IptvChannel): String =
            when {
                ch.eventTitle.contains("RAW",     ignoreCase = true) -> "1080p RAW HD"
                ch.eventTitle.contains("Full HD", ignoreCase = true) -> "1080p FULL HD"
                ch.eventTitle.contains("4K",      ignoreCase = true) -> "4K UHD"
                else                                                  -> "STANDARD HD"
            }

        /** Formats a position in milliseconds as mm:ss, or hh:mm:ss when at least an hour long. */
        @JvmStatic
        fun formatTime(ms: Long): String {
            // Integer division drops the milliseconds rather than rounding: 3,725,000 ms is 3725
            // s, giving 01:02:05, and 65,000 ms gives 01:05.
            val totalSeconds = ms / 1000
            val hours = totalSeconds / 3600
            val minutes = totalSeconds % 3600 / 60
            val seconds = totalSeconds % 60
            return if (hours > 0) {
                String.format("%02d:%02d:%02d", hours, minutes, seconds)
            } else {
                String.format("%02d:%02d", minutes, seconds)
            }
        }
    }
}
