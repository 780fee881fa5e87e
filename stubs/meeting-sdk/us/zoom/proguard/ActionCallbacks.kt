// Stands in for a missing part of the meeting SDK: a calendar meeting entry of the pre-meeting list: the meeting it shows, when it runs, and what a tap does.
package us.zoom.proguard

open class ActionCallbacks(val isAiCompanionEnabled: Boolean = false, val meeting: MeetingItem? = null) {
    // An entry is locked once it has ended; its highlight is the text shown while it runs.
    class Status(private val locked: Boolean, private val highlight: String) {
        fun isLocked(): Boolean = locked
        fun highlightText(): String = highlight
    }

    val startTime: Long get() = meeting?.timeInMs ?: 0L
    val endTime: Long get() = meeting?.occurrenceTime?.takeIf { it >= startTime } ?: startTime
    val onAction: () -> Unit get() = meeting?.actions?.onPrimaryAction ?: {}
    val action: () -> Unit get() = onAction

    fun refreshFlag(): Long = startTime
    fun isAlwaysEnabled(): Boolean = meeting == null
    fun status(): Status {
        val now = System.currentTimeMillis()
        return Status(endTime < now && startTime < now, if (startTime <= now && now <= endTime) meeting?.upcoming?.upcomingText.orEmpty() else "")
    }
    fun onClick() = onAction()
}
