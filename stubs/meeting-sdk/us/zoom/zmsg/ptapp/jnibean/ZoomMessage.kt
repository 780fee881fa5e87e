// Stands in for a missing part of the meeting SDK: a message of the engine's messenger.
package us.zoom.zmsg.ptapp.jnibean

class ZoomMessage(val messageID: String?, val messageState: Int, val messageType: Int = 0) {
    // Kotlin callers also call it as getMessageID().
    @JvmName("messageIdOf") fun getMessageID(): String? = messageID

    // The thread fields of a reply; the engine fills none here.
    fun isComment(): Boolean = false
    fun getThreadID(): String? = null
    fun getThreadTime(): Long = 0L
    fun getSenderID(): String? = null
    fun getServerSideTime(): Long = 0L

    fun isNotExistThread(): Boolean = false
    fun IsDeletedThread(): Boolean = false
}
