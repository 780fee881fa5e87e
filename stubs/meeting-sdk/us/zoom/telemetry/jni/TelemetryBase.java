// Stands in for a missing part of the meeting SDK: the begin and end marks of a timed telemetry event (feature, event id, time and attributes).
package us.zoom.telemetry.jni;

import java.util.Map;

public class TelemetryBase {
    public static class TelemetryBeginBuilder {
        public final int feature;
        public final int eventId;
        public final long time;
        public final Map<String, String> attributes;

        public TelemetryBeginBuilder(int feature, int eventId, long time, Map<String, String> attributes) {
            this.feature = feature;
            this.eventId = eventId;
            this.time = time;
            this.attributes = attributes;
        }
    }

    public static class TelemetryEndBuilder {
        public final int feature;
        public final int eventId;

        public TelemetryEndBuilder(int feature, int eventId) {
            this.feature = feature;
            this.eventId = eventId;
        }
    }
}
