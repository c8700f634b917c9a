package unnamed;

import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.media3.common.AudioAttributes;
import androidx.media3.common.DeviceInfo;
import androidx.media3.common.MediaItem;
import androidx.media3.common.MediaMetadata;
import androidx.media3.common.Metadata;
import androidx.media3.common.PlaybackException;
import androidx.media3.common.PlaybackParameters;
import androidx.media3.common.Player;
import androidx.media3.common.Timeline;
import androidx.media3.common.TrackSelectionParameters;
import androidx.media3.common.Tracks;
import androidx.media3.common.VideoSize;
import androidx.media3.common.text.CueGroup;

import com.zalrolio.firestick.ui.player.PlayerActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Listener for PlayerActivity. Only playback state, errors and video size act on the activity;
 * every other callback is forwarded to PlayerListenerDefaults.
 */
public final class PlayerEventListener implements Player.Listener {
    public final PlayerActivity activity;

    public PlayerEventListener(PlayerActivity playerActivity) {
        this.activity = playerActivity;
    }

    @Override // androidx.media3.common.Player.Listener
    public final void onAudioAttributesChanged(AudioAttributes audioAttributes) {
        PlayerListenerDefaults.onAudioAttributesChanged(this, audioAttributes);
    }

    @Override // androidx.media3.common.Player.Listener
    public final void onAudioSessionIdChanged(int audioSessionId) {
        PlayerListenerDefaults.onAudioSessionIdChanged(this, audioSessionId);
    }

    @Override // androidx.media3.common.Player.Listener
    public final void onAvailableCommandsChanged(Player.Commands availableCommands) {
        PlayerListenerDefaults.onAvailableCommandsChanged(this, availableCommands);
    }

    @Override // androidx.media3.common.Player.Listener
    public final void onCues(CueGroup cueGroup) {
        PlayerListenerDefaults.onCues(this, cueGroup);
    }

    @Override // androidx.media3.common.Player.Listener
    public final void onDeviceInfoChanged(DeviceInfo deviceInfo) {
        PlayerListenerDefaults.onDeviceInfoChanged(this, deviceInfo);
    }

    @Override // androidx.media3.common.Player.Listener
    public final void onDeviceVolumeChanged(int volume, boolean muted) {
        PlayerListenerDefaults.onDeviceVolumeChanged(this, volume, muted);
    }

    @Override // androidx.media3.common.Player.Listener
    public final void onEvents(Player player, Player.Events events) {
        PlayerListenerDefaults.onEvents(this, player, events);
    }

    @Override // androidx.media3.common.Player.Listener
    public final void onIsLoadingChanged(boolean isLoading) {
        PlayerListenerDefaults.onIsLoadingChanged(this, isLoading);
    }

    @Override // androidx.media3.common.Player.Listener
    public final void onIsPlayingChanged(boolean isPlaying) {
        PlayerListenerDefaults.onIsPlayingChanged(this, isPlaying);
    }

    @Override // androidx.media3.common.Player.Listener
    public final void onLoadingChanged(boolean isLoading) {
        PlayerListenerDefaults.onLoadingChanged(this, isLoading);
    }

    @Override // androidx.media3.common.Player.Listener
    public final void onMaxSeekToPreviousPositionChanged(long maxSeekToPreviousPositionMs) {
        PlayerListenerDefaults.onMaxSeekToPreviousPositionChanged(this, maxSeekToPreviousPositionMs);
    }

    @Override // androidx.media3.common.Player.Listener
    public final void onMediaItemTransition(MediaItem mediaItem, int reason) {
        PlayerListenerDefaults.onMediaItemTransition(this, mediaItem, reason);
    }

    @Override // androidx.media3.common.Player.Listener
    public final void onMediaMetadataChanged(MediaMetadata mediaMetadata) {
        PlayerListenerDefaults.onMediaMetadataChanged(this, mediaMetadata);
    }

    @Override // androidx.media3.common.Player.Listener
    public final void onMetadata(Metadata metadata) {
        PlayerListenerDefaults.onMetadata(this, metadata);
    }

    @Override // androidx.media3.common.Player.Listener
    public final void onPlayWhenReadyChanged(boolean playWhenReady, int reason) {
        PlayerListenerDefaults.onPlayWhenReadyChanged(this, playWhenReady, reason);
    }

    @Override // androidx.media3.common.Player.Listener
    public final void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {
        PlayerListenerDefaults.onPlaybackParametersChanged(this, playbackParameters);
    }

    @Override // androidx.media3.common.Player.Listener
    public final void onPlaybackStateChanged(int playbackState) {
        PlayerActivity playerActivity = this.activity;
        // Values are Player states: 2 is buffering, 3 is ready, 4 is ended. Idle (1) does nothing.
        switch (playbackState) {
            case 2:
                View view = playerActivity.playerBuffering;
                if (view != null) {
                    // 0 is View.VISIBLE; the 8 used below is View.GONE.
                    view.setVisibility(0);
                    break;
                } else {
                    // If playerBuffering was never set, this ends in an exception rather than a
                    // skipped update.
                    NullChecks.throwUninitialized("playerBuffering");
                    throw null;
                }
            case 3:
                View view2 = playerActivity.playerBuffering;
                if (view2 == null) {
                    NullChecks.throwUninitialized("playerBuffering");
                    throw null;
                }
                view2.setVisibility(8);
                // Every transition to ready posts updateBarRunnable again.
                playerActivity.handler.post(playerActivity.updateBarRunnable);
                break;
            case 4:
                com.zalrolio.firestick.data.model.MediaItem mediaItem = playerActivity.mediaItem;
                if (mediaItem != null) {
                    // On end, clears the stored resume position for this item, then closes the
                    // activity. Without a mediaItem it only closes.
                    AppUtils.removeResumePosition(mediaItem.getId());
                }
                playerActivity.finish();
                return;
            default:
                return;
        }
    }

    @Override // androidx.media3.common.Player.Listener
    public final void onPlaybackSuppressionReasonChanged(int playbackSuppressionReason) {
        PlayerListenerDefaults.onPlaybackSuppressionReasonChanged(this, playbackSuppressionReason);
    }

    @Override // androidx.media3.common.Player.Listener
    public final void onPlayerError(PlaybackException error) {
        // Message order of preference: the cause's message, then the error's own message, then its
        // error code name. So message is never null below.
        NullChecks.checkParameter(error, "error");
        Throwable cause = error.getCause();
        String message = cause != null ? cause.getMessage() : null;
        if (message == null) {
            message = error.getMessage();
            if (message == null) {
                message = error.getErrorCodeName();
                NullChecks.checkExpression(message, "getErrorCodeName(...)");
            }
        }
        error.getErrorCodeName();
        PlayerActivity playerActivity = this.activity;
        // Fall back to the next backup stream if one is left.
        if (!playerActivity.backupStreamUrls.isEmpty()) {
            ArrayList arrayList = playerActivity.backupStreamUrls;
            // Removing the head means each failure uses up one backup. Once the list is empty, the
            // next error is shown to the user instead.
            String str = (String) arrayList.remove(0);
            arrayList.size();
            // Duration 0 is Toast.LENGTH_SHORT.
            Toast.makeText(playerActivity, "Connection issue. Switching to backup stream...", 0).show();
            View view = playerActivity.playerBuffering;
            if (view == null) {
                NullChecks.throwUninitialized("playerBuffering");
                throw null;
            }
            view.setVisibility(0);
            TextView textView = playerActivity.playerQualityBadge;
            if (textView == null) {
                NullChecks.throwUninitialized("playerQualityBadge");
                throw null;
            }
            // The badge text follows rawHdMode and matches what onVideoSizeChanged sets outside
            // that mode.
            textView.setText(playerActivity.rawHdMode ? "1080p RAW HD" : "4K UHD");
            // The backup URL fills both URL arguments; label and extras carry over from the
            // current stream.
            playerActivity.playStream(str, str, playerActivity.streamLabel, playerActivity.streamExtras);
            return;
        }
        View view2 = playerActivity.playerBuffering;
        if (view2 == null) {
            NullChecks.throwUninitialized("playerBuffering");
            throw null;
        }
        // No backup is left: hide the buffering view and show a long toast (duration 1 is
        // Toast.LENGTH_LONG).
        view2.setVisibility(8);
        Toast.makeText(playerActivity, "Playback error: ".concat(message), 1).show();
    }

    @Override // androidx.media3.common.Player.Listener
    public final void onPlayerErrorChanged(PlaybackException error) {
        PlayerListenerDefaults.onPlayerErrorChanged(this, error);
    }

    @Override // androidx.media3.common.Player.Listener
    public final void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        PlayerListenerDefaults.onPlayerStateChanged(this, playWhenReady, playbackState);
    }

    @Override // androidx.media3.common.Player.Listener
    public final void onPlaylistMetadataChanged(MediaMetadata playlistMetadata) {
        PlayerListenerDefaults.onPlaylistMetadataChanged(this, playlistMetadata);
    }

    @Override // androidx.media3.common.Player.Listener
    public final void onPositionDiscontinuity(int reason) {
        PlayerListenerDefaults.onPositionDiscontinuity(this, reason);
    }

    @Override // androidx.media3.common.Player.Listener
    public final void onRenderedFirstFrame() {
        PlayerListenerDefaults.onRenderedFirstFrame(this);
    }

    @Override // androidx.media3.common.Player.Listener
    public final void onRepeatModeChanged(int repeatMode) {
        PlayerListenerDefaults.onRepeatModeChanged(this, repeatMode);
    }

    @Override // androidx.media3.common.Player.Listener
    public final void onSeekBackIncrementChanged(long seekBackIncrementMs) {
        PlayerListenerDefaults.onSeekBackIncrementChanged(this, seekBackIncrementMs);
    }

    @Override // androidx.media3.common.Player.Listener
    public final void onSeekForwardIncrementChanged(long seekForwardIncrementMs) {
        PlayerListenerDefaults.onSeekForwardIncrementChanged(this, seekForwardIncrementMs);
    }

    @Override // androidx.media3.common.Player.Listener
    public final void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {
        PlayerListenerDefaults.onShuffleModeEnabledChanged(this, shuffleModeEnabled);
    }

    @Override // androidx.media3.common.Player.Listener
    public final void onSkipSilenceEnabledChanged(boolean skipSilenceEnabled) {
        PlayerListenerDefaults.onSkipSilenceEnabledChanged(this, skipSilenceEnabled);
    }

    @Override // androidx.media3.common.Player.Listener
    public final void onSurfaceSizeChanged(int width, int height) {
        PlayerListenerDefaults.onSurfaceSizeChanged(this, width, height);
    }

    @Override // androidx.media3.common.Player.Listener
    public final void onTimelineChanged(Timeline timeline, int timelineChangeReason) {
        PlayerListenerDefaults.onTimelineChanged(this, timeline, timelineChangeReason);
    }

    @Override // androidx.media3.common.Player.Listener
    public final void onTrackSelectionParametersChanged(TrackSelectionParameters parameters) {
        PlayerListenerDefaults.onTrackSelectionParametersChanged(this, parameters);
    }

    @Override // androidx.media3.common.Player.Listener
    public final void onTracksChanged(Tracks tracks) {
        PlayerListenerDefaults.onTracksChanged(this, tracks);
    }

    @Override // androidx.media3.common.Player.Listener
    public final void onVideoSizeChanged(VideoSize videoSize) {
        // The reported size is not read. In rawHdMode the badge is left alone; otherwise it is set
        // to "4K UHD" and shown on every size change.
        NullChecks.checkParameter(videoSize, "videoSize");
        PlayerActivity playerActivity = this.activity;
        if (!playerActivity.rawHdMode) {
            TextView textView = playerActivity.playerQualityBadge;
            if (textView == null) {
                NullChecks.throwUninitialized("playerQualityBadge");
                throw null;
            }
            textView.setText("4K UHD");
            TextView textView2 = playerActivity.playerQualityBadge;
            if (textView2 != null) {
                textView2.setVisibility(0);
            } else {
                NullChecks.throwUninitialized("playerQualityBadge");
                throw null;
            }
        }
    }

    @Override // androidx.media3.common.Player.Listener
    public final void onVolumeChanged(float volume) {
        PlayerListenerDefaults.onVolumeChanged(this, volume);
    }

    /**
     * Older list-of-cues overload, forwarded like the CueGroup one.
     */
    @Override // androidx.media3.common.Player.Listener
    public final void onCues(List list) {
        PlayerListenerDefaults.onCues(this, list);
    }

    @Override // androidx.media3.common.Player.Listener
    public final void onPositionDiscontinuity(Player.PositionInfo oldPosition, Player.PositionInfo newPosition, int reason) {
        PlayerListenerDefaults.onPositionDiscontinuity(this, oldPosition, newPosition, reason);
    }
}
