// Stands in for a missing part of the meeting SDK: the meeting app's context: which kind of client this is.
package us.zoom.proguard

object AppContextHolder {
    class Session {
        // Whether this app only shares its screen to a room; a full meeting client here.
        val isDirectShareClient: Boolean = false
    }

    class Di {
        val session = Session()
    }

    val di = Di()
}
