// Stands in for a missing part of the meeting SDK: the messenger engine's messages that the present files read.
package com.belrozo.videobox.ptapp

class IMProtos private constructor() {
    class PrevewGroupInfo(val reqID: String = "", val groupID: String = "", val groupName: String = "")
    class CMCMeetingInfo(val sessionId: String = "")
    class CMCMeetingInfoList(val infoListList: List<CMCMeetingInfo> = emptyList()) {
        val infoListCount: Int get() = infoListList.size
    }
    class CMCMeetingInfoListResponse(val reqId: String = "", val result: CMCMeetingInfoList = CMCMeetingInfoList())
    class DlpPolicy
    class ReminderInfoKey(val session: String = "", val svrTime: Long = 0L)
    class ReminderInfo(val session: String = "", val svrTime: Long = 0L, val note: String = "", val msgId: String = "", val timeout: Long = 0L)

    // The engine's reminder list; with no engine there are no bytes to read, so a parsed list is empty.
    class ReminderInfoList(val reminderInfoList: List<ReminderInfo>, val countAll: Long, val reminderKeyList: List<ReminderInfoKey>) {
        companion object {
            @JvmStatic fun parseFrom(bytes: ByteArray?): ReminderInfoList = ReminderInfoList(emptyList(), 0L, emptyList())
        }
    }
    class DlpPolicyCheckResult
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

    class PMCOpenTeamChatInfo
}
