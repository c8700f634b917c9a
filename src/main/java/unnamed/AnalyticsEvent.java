package unnamed;

import androidx.media3.common.util.ListenerSet;
import androidx.media3.exoplayer.analytics.AnalyticsListener;
import androidx.media3.exoplayer.analytics.DefaultAnalyticsCollector;

/**
 * Holds an event time and a selector until the listener set invokes it, then runs one collector
 * handler on the given listener.
 */
public final class AnalyticsEvent implements ListenerSet.Event {
    public final int eventId;
    public final AnalyticsListener.EventTime eventTime;

    public AnalyticsEvent(AnalyticsListener.EventTime eventTime, int id) {
        this.eventId = id;
        this.eventTime = eventTime;
    }

    @Override // androidx.media3.common.util.ListenerSet.Event
    public final void invoke(Object obj) {
        AnalyticsListener analyticsListener = (AnalyticsListener) obj;
        AnalyticsListener.EventTime eventTime = this.eventTime;
        // Ids 0 to 4 each pick their own handler. Every other id, negatives included, goes to the
        // default handler.
        switch (this.eventId) {
            case 0:
                DefaultAnalyticsCollector.z(eventTime, analyticsListener);
                return;
            case 1:
                DefaultAnalyticsCollector.L(eventTime, analyticsListener);
                return;
            case 2:
                DefaultAnalyticsCollector.H(eventTime, analyticsListener);
                return;
            case 3:
                DefaultAnalyticsCollector.A(eventTime, analyticsListener);
                return;
            case 4:
                DefaultAnalyticsCollector.h(eventTime, analyticsListener);
                return;
            default:
                DefaultAnalyticsCollector.s0(eventTime, analyticsListener);
                return;
        }
    }
}
