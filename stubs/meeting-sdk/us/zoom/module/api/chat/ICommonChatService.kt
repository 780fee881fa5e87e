// Stands in for a missing part of the meeting SDK: the chat service that its chat apps reach through ServiceLocator.
package us.zoom.module.api.chat

interface ICommonChatService {
    fun composeText(isMeViewSelected: Boolean, data: ByteArray?)
    fun getChatMessage(sessionId: String?, messageId: String?): String?
    fun getChatMessageType(sessionId: String?, messageId: String?): String?
    fun getChatContext(sessionId: String?, messageId: String?, settingJid: String?): String?
    fun jumpToChatChannel(sessionId: String?, messageId: String?, title: String?, openInThread: Boolean, fromMeeting: Boolean)
    fun jumpToContact(contactId: String?)
    fun sinkSetConfirmationOnDiscard(needConfirmation: Boolean)
    fun resize(width: Int, height: Int)
    fun getPreferredLanguage(): String
    fun appendCardToComposeV2(data: ByteArray?)
}

// The team chat's service.
interface IIMChatService : ICommonChatService

// The meeting chat's service.
interface IMeetingChatService : ICommonChatService
