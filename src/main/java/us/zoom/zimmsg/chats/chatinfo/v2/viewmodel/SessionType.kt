/*
 * Maps integer session codes to session kinds, with Unknown(255) as the fallback.
 */
package us.zoom.zimmsg.chats.chatinfo.v2.viewmodel

enum class SessionType(val code: Int) {
    Channel(0),
    Muc(1),
    OneToOne(2),
    MeetingChat(3),
    SharedSpaceGeneral(4),
    SharedSpacePublicSynced(5),
    SharedSpacePublic(6),
    SharedSpacePrivate(7),
    MyNote(8),
    Unknown(255);

    companion object {
        fun findByCode(code: Int): SessionType {
            // Linear scan by code, e.g. 3 gives MeetingChat, while 9 or any other unmatched code
            // gives Unknown.
            return entries.firstOrNull { it.code == code } ?: Unknown
        }
    }
}
