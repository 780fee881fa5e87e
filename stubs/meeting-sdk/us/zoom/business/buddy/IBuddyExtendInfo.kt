// Stands in for a missing part of the meeting SDK: the extra phone details of a messenger contact.
package us.zoom.business.buddy

interface IBuddyExtendInfo {
    val externalCloudNumbers: List<String>?
}
