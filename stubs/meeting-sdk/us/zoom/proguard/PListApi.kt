// Stands in for a missing part of the meeting SDK: the participant list's header (invite, close, more actions) and body
// (its groups of users and each user's actions) as the list page asks for them.
package us.zoom.proguard

interface PListApi {
    interface HeaderApi {
        fun hasInvite(): Boolean
        fun hasClose(): Boolean
        fun moreActions(): List<List<ItemActionData>>
        fun invite()
        fun close()
    }

    interface BodyApi {
        fun getGroups(): List<Pair<String, List<ParticipantItem>>>?
        fun isGroupExpanded(groupKey: String): Boolean
        fun hasMore(groupKey: String): Boolean
        fun getGroupsFor(user: ParticipantItem): List<List<ItemActionData>>?
    }

    fun headerApi(): HeaderApi?
    fun bodyApi(): BodyApi?
}
