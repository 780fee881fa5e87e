// Stands in for a missing part of the meeting SDK: collects pages' draw times; without the engine's telemetry they go to the log.
package us.zoom.proguard

class PerfTracker private constructor() {
    fun onPageDrawEnd(track: PageDrawTracker.PageTrack) =
        ZmLog.d("PerfTracker", "%s drawn in %d ms", track.config.pageName, track.durationMs)

    companion object {
        private val instance = PerfTracker()

        @JvmStatic fun getInstance(): PerfTracker = instance
    }
}
