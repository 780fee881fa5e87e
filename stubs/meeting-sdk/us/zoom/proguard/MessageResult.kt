// Stands in for a missing part of the meeting SDK: the outcome of an offline reply ("0" is the server's success; negative codes are the client's own failures).
package us.zoom.proguard

class MessageResult(val msgId: String, val reason: String?, val resultCode: String, var msg: String) {
    var errorCode: Int = 0
    var httpCode: Int = -1

    // The forms the queue helpers read: the HTTP code, the message and the result code as the error's kind.
    val code: Int get() = httpCode
    val message: String get() = msg
    val errorType: String get() = resultCode
}
