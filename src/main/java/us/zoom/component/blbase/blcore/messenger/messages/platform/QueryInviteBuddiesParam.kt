/*
 * Holds the inputs of an invite query as one serializable value; equals and hashCode are
 * overridden so that the two arrays are compared by their contents rather than by identity.
 */
package us.zoom.component.blbase.blcore.messenger.messages.platform

import java.io.Serializable

data class QueryInviteBuddiesParam(
    val inviteType: Int,
    val meetingNum: Long,
    val meetingId: String,
    val invitationMsgTemplate: String,
    val buddyJids: Array<String>,
    val emails: Array<String>,
) : Serializable {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is QueryInviteBuddiesParam) return false

        if (inviteType != other.inviteType) return false
        if (meetingNum != other.meetingNum) return false
        if (meetingId != other.meetingId) return false
        if (invitationMsgTemplate != other.invitationMsgTemplate) return false
        // Arrays are compared with contentEquals, because != on arrays compares references and
        // would make two params with the same entries unequal.
        if (!buddyJids.contentEquals(other.buddyJids)) return false
        if (!emails.contentEquals(other.emails)) return false

        return true
    }

    override fun hashCode(): Int {
        var result = inviteType
        result = 31 * result + meetingNum.hashCode()
        result = 31 * result + meetingId.hashCode()
        result = 31 * result + invitationMsgTemplate.hashCode()
        // contentHashCode matches the contentEquals check in equals, so params that are equal also
        // get the same hash.
        result = 31 * result + buddyJids.contentHashCode()
        result = 31 * result + emails.contentHashCode()
        return result
    }
}
