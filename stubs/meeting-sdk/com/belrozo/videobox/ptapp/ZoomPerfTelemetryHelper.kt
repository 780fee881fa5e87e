// Stands in for a missing part of the meeting SDK: its performance telemetry marks; without the engine's telemetry they go to the log.
package com.belrozo.videobox.ptapp

import us.zoom.proguard.ZmLog

object ZoomPerfTelemetryHelper {
    @JvmStatic fun addLeftBarSelectionHandlerStart() = ZmLog.d("PerfTelemetry", "left bar selection start")

    @JvmStatic fun addSortLeftBarHandlerStart() = ZmLog.d("PerfTelemetry", "left bar sort start")
}
