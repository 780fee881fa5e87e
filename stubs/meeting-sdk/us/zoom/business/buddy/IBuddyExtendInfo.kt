// Stands in for a missing part of the meeting SDK: the extra phone details of a messenger contact.
package us.zoom.business.buddy

interface IBuddyExtendInfo {
    val externalCloudNumbers: List<String>?
    val buddyPhoneNumber: String?
    val sipPhoneNumber: String?
    val extensionNumber: String?
    // The contact's cloud phone account (a ContactCloudSIP) and its additional numbers (a list of AdditionalNumber).
    val iCloudSIPCallNumberObj: Any?
    val profileAdditionalNumbersObj: Any?
    val phoneCallNumbersForPBX: LinkedHashSet<String>
    fun hasAdditionalNumbers(): Boolean
}
