// Stands in for a missing part of the meeting SDK: holds the one docs sink of a meeting.
package us.zoom.docs.bridge.tojava

class ConfZoomDocsSink private constructor() {
    object Instance {
        private val sink: AbsConfZoomDocsSink by lazy { ConfZoomDocsSinkImpl() }

        @JvmStatic fun get(): AbsConfZoomDocsSink = sink
    }
}
