// Stands in for a missing part of the meeting SDK: the outcome of an offline reaction.
package us.zoom.proguard

class EmojiResult(val resultCode: String, val msg: String, val reason: String, val httpCode: Int = -1)
