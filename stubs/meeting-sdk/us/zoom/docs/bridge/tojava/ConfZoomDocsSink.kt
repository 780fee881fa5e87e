// Stands in for a missing part of the meeting SDK: holds the one docs sink of a meeting.
package us.zoom.docs.bridge.tojava

class ConfZoomDocsSink private constructor() {
    object Instance {
        // The sink is ConfZoomDocsSinkImpl, which comes into the build with the web whiteboard
        // part it calls; until then there is no sink and this throws.
        private val sink: AbsConfZoomDocsSink by lazy {
            try {
                Class.forName("us.zoom.docs.bridge.tojava.ConfZoomDocsSinkImpl").getDeclaredConstructor().newInstance() as AbsConfZoomDocsSink
            } catch (e: ClassNotFoundException) {
                throw IllegalStateException("ConfZoomDocsSinkImpl is not in the build", e)
            }
        }

        @JvmStatic fun get(): AbsConfZoomDocsSink = sink
    }
}
