// Stands in for a missing part of the meeting SDK: the app's performance metrics (here to the log).
package us.zoom.metrics.apm;

import us.zoom.proguard.ZmLog;

public final class ZmApmUtils {
    private ZmApmUtils() {}

    public static void recordDuration(int id, long millis) { ZmLog.d("ZmApmUtils", "duration %d: %d ms", id, millis); }
}
