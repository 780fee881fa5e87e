// Stands in for a missing part of the meeting SDK: a user whose video the engine lays out.
package us.zoom.proguard

class VideoUser(val confInstInfo: ConfInstInfo, val userID: Long)
