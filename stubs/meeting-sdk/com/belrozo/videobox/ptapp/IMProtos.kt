// Stands in for a missing part of the meeting SDK: the messenger engine's messages that the present files read.
package com.belrozo.videobox.ptapp

class IMProtos private constructor() {
    class PrevewGroupInfo(val reqID: String = "", val groupID: String = "", val groupName: String = "")
    class CMCMeetingInfo(val sessionId: String = "")
    class CMCMeetingInfoList(val infoListList: List<CMCMeetingInfo> = emptyList()) {
        val infoListCount: Int get() = infoListList.size
    }
    class CMCMeetingInfoListResponse(val reqId: String = "", val result: CMCMeetingInfoList = CMCMeetingInfoList())
    class DlpPolicy(val policyID: String = "", val policyName: String = "", val actionType: Int = 0)
    class ReminderInfoKey(val session: String = "", val svrTime: Long = 0L)
    class ReminderInfo(val session: String = "", val svrTime: Long = 0L, val note: String = "", val msgId: String = "", val timeout: Long = 0L)

    // The engine's reminder list; with no engine there are no bytes to read, so a parsed list is empty.
    class ReminderInfoList(val reminderInfoList: List<ReminderInfo>, val countAll: Long, val reminderKeyList: List<ReminderInfoKey>) {
        companion object {
            @JvmStatic fun parseFrom(bytes: ByteArray?): ReminderInfoList = ReminderInfoList(emptyList(), 0L, emptyList())
        }
    }
    class DlpPolicyCheckResult(val result: Boolean = false, val policy: DlpPolicy? = null, val content: String = "", val keyword: String = "")
    class ReducedGroupCallBackInfo(val groupID: String = "")
    class SidebarSettingInfoPara(val updateType: Int = 0)
    class ChannelIconInfo(val channelIconType: Int = 0, val channelIconId: String = "")

    class SidebarItemInfo private constructor(val name: String, val index: Long, val pinType: Int) {
        class Builder {
            private var name = ""
            private var index = 0L
            private var pinType = 0
            fun setName(v: String) = apply { name = v }
            fun setIndex(v: Long) = apply { index = v }
            fun setPinType(v: Int) = apply { pinType = v }
            fun build() = SidebarItemInfo(name, index, pinType)
        }

        companion object {
            @JvmStatic fun newBuilder() = Builder()
        }
    }

    class SidebarItemInfoList private constructor(val itemListList: List<SidebarItemInfo>) {
        class Builder {
            private val items = mutableListOf<SidebarItemInfo>()
            fun addAllItemList(v: Iterable<SidebarItemInfo>) = apply { items.addAll(v) }
            fun build() = SidebarItemInfoList(items.toList())
        }

        companion object {
            @JvmStatic fun newBuilder() = Builder()
        }
    }
    class GroupPendingContactCallBackInfo(val groupID: String = "")
    class PinMessageInfo(val message: PinnedMessage? = null)
    class PinnedMessage(val svrTime: Long = 0L)
    // A member's new role in a shared space, as the engine reports it.
    class SharedSpaceAssignRoleInfo(val sharedSpaceId: String = "")
    // A prompt suggested to the user for a chat with an assistant.
    class SuggestedPrompt(val message: String = "")
    // A cloud-storage integration offered for sharing files (type: which storage).
    class FileIntegrationData(val type: Int = 0)
    class FileIntegrations(val dataList: List<FileIntegrationData> = emptyList()) {
        val dataCount: Int get() = dataList.size
    }

    // The session a cloud-storage share is asked for.
    class FileIntegrationSessionData private constructor(val type: Int, val sessionID: String, val identity: String) {
        class Builder {
            private var type = 0
            private var sessionID = ""
            private var identity = ""
            fun setType(v: Int) = apply { type = v }
            fun setSessionID(v: String?) = apply { sessionID = v ?: "" }
            fun setIdentity(v: String?) = apply { identity = v ?: "" }
            fun build() = FileIntegrationSessionData(type, sessionID, identity)
        }

        companion object {
            @JvmStatic fun newBuilder() = Builder()
        }
    }

    // What the user did about a data-loss-prevention warning (policy, session and the action taken).
    class DlpPolicyEvent private constructor(val policyID: String, val sessionID: String, val userAction: Int) {
        class Builder {
            private var policyID = ""
            private var sessionID = ""
            private var userAction = 0
            fun setPolicyID(v: String?) = apply { policyID = v ?: "" }
            fun setSessionID(v: String?) = apply { sessionID = v ?: "" }
            fun setUserAction(v: Int) = apply { userAction = v }
            fun build() = DlpPolicyEvent(policyID, sessionID, userAction)
        }

        companion object {
            @JvmStatic fun newBuilder() = Builder()
        }
    }

    // A bot's slash command: the text that runs it and its action.
    class RobotCommand(val command: String = "", val action: String = "")

    class PMCOpenTeamChatInfo
}
