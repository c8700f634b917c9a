package unnamed;

import androidx.media3.common.MediaMetadata;
import androidx.media3.common.util.ListenerSet;
import androidx.media3.exoplayer.analytics.AnalyticsListener;
import androidx.media3.exoplayer.analytics.DefaultAnalyticsCollector;

/**
 * Listener callback holding an event time and metadata. The id picks which
 * DefaultAnalyticsCollector helper receives them.
 */
public final class MetadataEvent implements ListenerSet.Event {
    public final int id;

    public final AnalyticsListener.EventTime eventTime;

    public final MediaMetadata mediaMetadata;

    public MetadataEvent(AnalyticsListener.EventTime eventTime, MediaMetadata mediaMetadata, int id) {
        this.id = id;
        this.eventTime = eventTime;
        this.mediaMetadata = mediaMetadata;
    }

    @Override
    public final void invoke(Object listener) {
        int id = this.id;
        AnalyticsListener.EventTime eventTime = this.eventTime;
        MediaMetadata mediaMetadata = this.mediaMetadata;
        AnalyticsListener analyticsListener = (AnalyticsListener) listener;
        // Only id 0 selects l. Every other id falls to v.
        switch (id) {
            case 0:
                DefaultAnalyticsCollector.l(eventTime, mediaMetadata, analyticsListener);
                return;
            default:
                DefaultAnalyticsCollector.v(eventTime, mediaMetadata, analyticsListener);
                return;
        }
    }
}
