// Stands in for a missing part of the meeting SDK: the card renderer's composition timing counters.
package us.zoom.proguard

object FusionPerfMonitor {
    private var compositions = 0
    private var totalNs = 0L

    /** How many compositions have been recorded. */
    fun nodeCount(): Int = compositions

    fun recordComposition(elapsedNs: Long) {
        compositions++
        totalNs += elapsedNs
    }
}
