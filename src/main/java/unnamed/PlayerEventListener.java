/*
 * Connects Player events to a PlayerActivity, whose views and fields it reads and writes directly.
 * Playback state drives the buffering indicator and posts the activity's progress runnable on
 * ready. On end it removes the continue-watching entry and finishes the activity. An error takes
 * the head of the activity's fallbackUrls list and re-prepares with it, so each failure advances
 * one backup until the list is empty. The views it touches must be assigned before events arrive,
 * or the handlers throw.
 */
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

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

/**
 * Listener for PlayerActivity. Only playback state, errors and video size act on the activity;
 * every other callback is forwarded to Player.Listener's default methods.
 */
public final class PlayerEventListener implements Player.Listener {
    /**
     * Each handler that acts reads and changes activity state through this reference.
     */
    public final PlayerActivity activity;

    public PlayerEventListener(PlayerActivity playerActivity) {
        this.activity = playerActivity;
    }

    @Override // androidx.media3.common.Player.Listener
    public final void onAudioAttributesChanged(AudioAttributes audioAttributes) {
        // Like the other pass-through overrides below, this calls the interface default, so
        // behavior is the same as not overriding it.
        Player.Listener.super.onAudioAttributesChanged(audioAttributes);
    }

    @Override // androidx.media3.common.Player.Listener
    public final void onAudioSessionIdChanged(int audioSessionId) {
        Player.Listener.super.onAudioSessionIdChanged(audioSessionId);
    }

    @Override // androidx.media3.common.Player.Listener
    public final void onAvailableCommandsChanged(Player.Commands availableCommands) {
        Player.Listener.super.onAvailableCommandsChanged(availableCommands);
    }

    @Override // androidx.media3.common.Player.Listener
    public final void onCues(CueGroup cueGroup) {
        // Two onCues overloads exist, one taking a CueGroup and one a List; both only forward, so
        // no cues are handled here.
        Player.Listener.super.onCues(cueGroup);
    }

    @Override // androidx.media3.common.Player.Listener
    public final void onDeviceInfoChanged(DeviceInfo deviceInfo) {
        Player.Listener.super.onDeviceInfoChanged(deviceInfo);
    }

    @Override // androidx.media3.common.Player.Listener
    public final void onDeviceVolumeChanged(int volume, boolean muted) {
        Player.Listener.super.onDeviceVolumeChanged(volume, muted);
    }

    @Override // androidx.media3.common.Player.Listener
    public final void onEvents(Player player, Player.Events events) {
        // onEvents only forwards; all acting logic sits in the individual callbacks.
        Player.Listener.super.onEvents(player, events);
    }

    @Override // androidx.media3.common.Player.Listener
    public final void onIsLoadingChanged(boolean isLoading) {
        Player.Listener.super.onIsLoadingChanged(isLoading);
    }

    @Override // androidx.media3.common.Player.Listener
    public final void onIsPlayingChanged(boolean isPlaying) {
        // Playing state is not used; the buffering indicator follows onPlaybackStateChanged alone.
        Player.Listener.super.onIsPlayingChanged(isPlaying);
    }

    @Override // androidx.media3.common.Player.Listener
    public final void onLoadingChanged(boolean isLoading) {
        Player.Listener.super.onLoadingChanged(isLoading);
    }

    @Override // androidx.media3.common.Player.Listener
    public final void onMaxSeekToPreviousPositionChanged(long maxSeekToPreviousPositionMs) {
        Player.Listener.super.onMaxSeekToPreviousPositionChanged(maxSeekToPreviousPositionMs);
    }

    @Override // androidx.media3.common.Player.Listener
    public final void onMediaItemTransition(MediaItem mediaItem, int reason) {
        // Item transitions only forward, so a change of media item touches neither the quality
        // badge nor the fallback list.
        Player.Listener.super.onMediaItemTransition(mediaItem, reason);
    }

    @Override // androidx.media3.common.Player.Listener
    public final void onMediaMetadataChanged(MediaMetadata mediaMetadata) {
        Player.Listener.super.onMediaMetadataChanged(mediaMetadata);
    }

    @Override // androidx.media3.common.Player.Listener
    public final void onMetadata(Metadata metadata) {
        Player.Listener.super.onMetadata(metadata);
    }

    @Override // androidx.media3.common.Player.Listener
    public final void onPlayWhenReadyChanged(boolean playWhenReady, int reason) {
        // Play-when-ready changes only forward, and nothing in this listener removes
        // progressRunnable from the handler.
        Player.Listener.super.onPlayWhenReadyChanged(playWhenReady, reason);
    }

    @Override // androidx.media3.common.Player.Listener
    public final void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {
        Player.Listener.super.onPlaybackParametersChanged(playbackParameters);
    }

    @Override // androidx.media3.common.Player.Listener
    public final void onPlaybackStateChanged(int playbackState) {
        PlayerActivity playerActivity = this.activity;
        switch (playbackState) {
            // Buffering shows the indicator; STATE_IDLE and any other value fall to default and
            // change nothing.
            case Player.STATE_BUFFERING:
                View view = playerActivity.bufferingIndicator;
                if (view != null) {
                    view.setVisibility(View.VISIBLE);
                    break;
                } else {
                    // Throws when the view field is still unassigned; the throw null after it is
                    // never reached because the call itself throws.
                    Intrinsics.throwUninitializedPropertyAccessException("playerBuffering");
                    throw null;
                }
            case Player.STATE_READY:
                View view2 = playerActivity.bufferingIndicator;
                if (view2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("playerBuffering");
                    throw null;
                }
                // Ready hides the indicator before progress updates are posted.
                view2.setVisibility(View.GONE);
                // Every transition to ready posts progressRunnable again.
                playerActivity.handler.post(playerActivity.progressRunnable);
                break;
            case Player.STATE_ENDED:
                // This is the app's own MediaItem model, not the media3 class imported above.
                com.zalrolio.firestick.data.model.MediaItem mediaItem = playerActivity.mediaItem;
                if (mediaItem != null) {
                    // The continue-watching entry is dropped only when a media item is set; finish
                    // runs in either case.
                    AppUtils.removeContinueWatching(mediaItem.getId());
                }
                playerActivity.finish();
                return;
            default:
                return;
        }
    }

    @Override // androidx.media3.common.Player.Listener
    public final void onPlaybackSuppressionReasonChanged(int playbackSuppressionReason) {
        Player.Listener.super.onPlaybackSuppressionReasonChanged(playbackSuppressionReason);
    }

    @Override // androidx.media3.common.Player.Listener
    public final void onPlayerError(PlaybackException error) {
        // Throws at once on a null error, before any message lookup.
        Intrinsics.checkNotNullParameter(error, "error");
        // Message priority is the cause's message, then the error's own message, then its error
        // code name; e.g. a cause with message timeout yields Playback error: timeout.
        Throwable cause = error.getCause();
        String message = cause != null ? cause.getMessage() : null;
        if (message == null) {
            message = error.getMessage();
            if (message == null) {
                message = error.getErrorCodeName();
                Intrinsics.checkNotNullExpressionValue(message, "getErrorCodeName(...)");
            }
        }
        PlayerActivity playerActivity = this.activity;
        // Fall back to the next backup stream if one is left.
        if (!playerActivity.fallbackUrls.isEmpty()) {
            List fallbackUrls = playerActivity.fallbackUrls;
            // remove(0) takes backups in list order and shrinks the list, so each error tries the
            // next entry; with two backups, a third error reaches the final toast.
            String backupUrl = (String) fallbackUrls.remove(0);
            Toast.makeText(playerActivity, "Connection issue. Switching to backup stream...", Toast.LENGTH_SHORT).show();
            View view = playerActivity.bufferingIndicator;
            if (view == null) {
                Intrinsics.throwUninitializedPropertyAccessException("playerBuffering");
                throw null;
            }
            // Shown so the indicator stays visible until onPlaybackStateChanged reports ready for
            // the backup.
            view.setVisibility(View.VISIBLE);
            TextView textView = playerActivity.qualityBadge;
            if (textView == null) {
                Intrinsics.throwUninitializedPropertyAccessException("playerQualityBadge");
                throw null;
            }
            // The badge is reset from rawHdMode: true gives 1080p RAW HD, false gives 4K UHD.
            textView.setText(playerActivity.rawHdMode ? "1080p RAW HD" : "4K UHD");
            // The backup URL is passed as both of the first two arguments, with the activity's
            // existing user agent and request headers.
            playerActivity.preparePlayer(backupUrl, backupUrl, playerActivity.userAgent, playerActivity.requestHeaders);
            return;
        }
        View view2 = playerActivity.bufferingIndicator;
        if (view2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("playerBuffering");
            throw null;
        }
        // No backup is left: hide the buffering view and show a long toast.
        view2.setVisibility(View.GONE);
        // concat needs a non-null message, which the chain above guarantees through the checked
        // error code name.
        Toast.makeText(playerActivity, "Playback error: ".concat(message), Toast.LENGTH_LONG).show();
    }

    @Override // androidx.media3.common.Player.Listener
    public final void onPlayerErrorChanged(PlaybackException error) {
        // Error changes only forward; recovery runs from onPlayerError alone.
        Player.Listener.super.onPlayerErrorChanged(error);
    }

    @Override // androidx.media3.common.Player.Listener
    public final void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        // The combined state callback only forwards; state handling lives in
        // onPlaybackStateChanged.
        Player.Listener.super.onPlayerStateChanged(playWhenReady, playbackState);
    }

    @Override // androidx.media3.common.Player.Listener
    public final void onPlaylistMetadataChanged(MediaMetadata playlistMetadata) {
        Player.Listener.super.onPlaylistMetadataChanged(playlistMetadata);
    }

    @Override // androidx.media3.common.Player.Listener
    public final void onPositionDiscontinuity(int reason) {
        Player.Listener.super.onPositionDiscontinuity(reason);
    }

    @Override // androidx.media3.common.Player.Listener
    public final void onRenderedFirstFrame() {
        Player.Listener.super.onRenderedFirstFrame();
    }

    @Override // androidx.media3.common.Player.Listener
    public final void onRepeatModeChanged(int repeatMode) {
        // Repeat mode is not consulted; STATE_ENDED finishes the activity regardless of it.
        Player.Listener.super.onRepeatModeChanged(repeatMode);
    }

    @Override // androidx.media3.common.Player.Listener
    public final void onSeekBackIncrementChanged(long seekBackIncrementMs) {
        Player.Listener.super.onSeekBackIncrementChanged(seekBackIncrementMs);
    }

    @Override // androidx.media3.common.Player.Listener
    public final void onSeekForwardIncrementChanged(long seekForwardIncrementMs) {
        Player.Listener.super.onSeekForwardIncrementChanged(seekForwardIncrementMs);
    }

    @Override // androidx.media3.common.Player.Listener
    public final void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {
        Player.Listener.super.onShuffleModeEnabledChanged(shuffleModeEnabled);
    }

    @Override // androidx.media3.common.Player.Listener
    public final void onSkipSilenceEnabledChanged(boolean skipSilenceEnabled) {
        Player.Listener.super.onSkipSilenceEnabledChanged(skipSilenceEnabled);
    }

    /**
     * Surface and video size changes differ here: only onVideoSizeChanged updates the badge.
     */
    @Override // androidx.media3.common.Player.Listener
    public final void onSurfaceSizeChanged(int width, int height) {
        Player.Listener.super.onSurfaceSizeChanged(width, height);
    }

    /**
     * Timeline changes only forward, and nothing here reads duration or position.
     */
    @Override // androidx.media3.common.Player.Listener
    public final void onTimelineChanged(Timeline timeline, int timelineChangeReason) {
        Player.Listener.super.onTimelineChanged(timeline, timelineChangeReason);
    }

    @Override // androidx.media3.common.Player.Listener
    public final void onTrackSelectionParametersChanged(TrackSelectionParameters parameters) {
        Player.Listener.super.onTrackSelectionParametersChanged(parameters);
    }

    @Override // androidx.media3.common.Player.Listener
    public final void onTracksChanged(Tracks tracks) {
        Player.Listener.super.onTracksChanged(tracks);
    }

    @Override // androidx.media3.common.Player.Listener
    public final void onVideoSizeChanged(VideoSize videoSize) {
        // Throws on a null size; the size values themselves are never read.
        Intrinsics.checkNotNullParameter(videoSize, "videoSize");
        PlayerActivity playerActivity = this.activity;
        // In raw HD mode the badge is left untouched; otherwise every size report sets 4K UHD and
        // makes the badge visible, whatever the reported dimensions.
        if (!playerActivity.rawHdMode) {
            TextView textView = playerActivity.qualityBadge;
            if (textView == null) {
                Intrinsics.throwUninitializedPropertyAccessException("playerQualityBadge");
                throw null;
            }
            textView.setText("4K UHD");
            TextView textView2 = playerActivity.qualityBadge;
            if (textView2 != null) {
                textView2.setVisibility(View.VISIBLE);
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("playerQualityBadge");
                throw null;
            }
        }
    }

    @Override // androidx.media3.common.Player.Listener
    public final void onVolumeChanged(float volume) {
        // Volume changes only forward.
        Player.Listener.super.onVolumeChanged(volume);
    }

    @Override // androidx.media3.common.Player.Listener
    public final void onCues(List list) {
        Player.Listener.super.onCues(list);
    }

    @Override // androidx.media3.common.Player.Listener
    public final void onPositionDiscontinuity(Player.PositionInfo oldPosition, Player.PositionInfo newPosition, int reason) {
        // Both onPositionDiscontinuity overloads only forward, so seeks and skips do not change
        // the activity.
        Player.Listener.super.onPositionDiscontinuity(oldPosition, newPosition, reason);
    }
}
