// Stands in for a missing part of the meeting SDK: a video media session of the engine, which has none here.
package us.zoom.hybridsdk.host.internal.session

class ZMBMediaSessionVideo(private val nativeHandle: Long) {
    // The engine re-reads the display rotation for its video; with no engine there is nothing to turn.
    fun checkRotation() {}
}
