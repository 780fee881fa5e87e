// Stands in for a missing part of the meeting SDK: the outcome of an offline reaction.
package us.zoom.proguard

class EmojiResult(val resultCode: String, val msg: String, val reason: String, val httpCode: Int = -1) {
    // The forms the queue helpers read: the HTTP code, the message and the result code as the error's kind.
    val code: Int get() = httpCode
    val message: String get() = msg
    val errorType: String get() = resultCode
}
