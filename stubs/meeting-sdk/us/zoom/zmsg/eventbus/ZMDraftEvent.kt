// Stands in for a missing part of the meeting SDK: the event bus's event about drafts and scheduled messages.
package us.zoom.zmsg.eventbus

class ZMDraftEvent @JvmOverloads constructor(val type: EventType, val detail: String? = null) {
    enum class EventType { ERROR_CMK, OPEN_SCHEDULE_TAB }
}
