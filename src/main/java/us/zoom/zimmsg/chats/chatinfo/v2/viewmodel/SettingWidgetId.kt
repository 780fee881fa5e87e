package us.zoom.zimmsg.chats.chatinfo.v2.viewmodel

/**
 * Maps integer widget codes to chat-info setting widgets, with Unknown(-1) as the fallback.
 */
enum class SettingWidgetId(val code: Int) {
    HeaderChannelLike(0),
    HeaderProfile(1),
    HeaderMeetingChat(2),
    MeetingDetail(3),
    Members(4),
    Resources(5),
    /**
     * Code 12 sits between 5 and 6, so declaration order is not code order; only the code is used
     * for lookup.
     */
    AssignNewOwner(12),
    CreateEmail(6),
    Integrations(7),
    PermissionSettings(8),
    Notifications(9),
    ClearHistory(10),
    DangerZone(11),
    Unknown(-1);

    companion object {
        fun findByCode(code: Int): SettingWidgetId {
            // Matches by code, e.g. 12 gives AssignNewOwner, and any unmatched code gives Unknown.
            return entries.firstOrNull { it.code == code } ?: Unknown
        }
    }
}
