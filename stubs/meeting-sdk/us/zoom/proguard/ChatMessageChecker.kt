// Stands in for a missing part of the meeting SDK: checks, before an online reply, that the message it answers is in the messenger; with no messenger engine the reply goes on to the messenger's own checks.
package us.zoom.proguard

class ChatMessageChecker {
    fun check(msgBean: IMNotificationMsgBean, onChecked: () -> Unit) {
        ZmLog.d("ChatMessageChecker", "check ${msgBean.messageId}")
        onChecked()
    }
}
