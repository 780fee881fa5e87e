// Stands in for a missing part of the meeting SDK: the signed-in user that the navigation header shows.
package us.zoom.proguard

interface UserInfoSource {
    fun getUserName(): String
    fun getUserId(): String?
}
