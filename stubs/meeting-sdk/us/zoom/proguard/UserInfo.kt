// Stands in for a missing part of the meeting SDK: one user of a meeting as the engine reports it.
package us.zoom.proguard

class UserInfo(val userID: Long, val screenName: String = "", val isHost: Boolean = false, val confInstInfo: ConfInstInfo = ConfInstInfo(1))
