package us.zoom.zimmsg.chats.chatinfo.v2.viewmodel

/**
 * Maps integer role codes to chat user roles.
 */
enum class UserRole(val code: Int) {
    Owner(0),
    Admin(1),
    Member(2),
    SharedSpaceOwner(3),
    SharedSpaceAdmin(4);

    companion object {
        fun findByCode(code: Int): UserRole {
            // There is no Unknown entry: unmatched codes such as 9 fall back to Member.
            return entries.firstOrNull { it.code == code } ?: Member
        }
    }
}
