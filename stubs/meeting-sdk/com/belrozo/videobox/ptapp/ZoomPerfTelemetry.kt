// Stands in for a missing part of the meeting SDK: the engine's performance telemetry; without the engine the marks go to the log.
package com.belrozo.videobox.ptapp

import us.zoom.proguard.ZmLog

object ZoomPerfTelemetry {
    @JvmStatic fun addPerfTelemetryStart(event: PTAppProtos.PerfMetricsEvents) =
        ZmLog.d("PerfTelemetry", "start %d", event.platformEvent)
    // A timed mark with a key (the draft text here) that pairs its start with its end.
    @JvmStatic fun addPerfTelemetryStartWStack(event: PTAppProtos.PerfMetricsEvents, key: String?) =
        ZmLog.d("PerfTelemetry", "start %d %s", event.platformEvent, key)
    @JvmStatic fun addPerfTelemetryEndWStack(event: PTAppProtos.PerfMetricsEvents, key: String?) =
        ZmLog.d("PerfTelemetry", "end %d %s", event.platformEvent, key)
}
