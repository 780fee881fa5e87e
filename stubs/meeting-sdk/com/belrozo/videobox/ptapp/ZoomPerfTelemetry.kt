// Stands in for a missing part of the meeting SDK: the engine's performance telemetry; without the engine the marks go to the log.
package com.belrozo.videobox.ptapp

import us.zoom.proguard.ZmLog

object ZoomPerfTelemetry {
    @JvmStatic fun addPerfTelemetryStart(event: PTAppProtos.PerfMetricsEvents) =
        ZmLog.d("PerfTelemetry", "start %d", event.platformEvent)
}
