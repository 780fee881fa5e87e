// Stands in for a missing part of the meeting SDK: the messenger engine's messages that the present files read.
package com.belrozo.videobox.ptapp

class IMProtos private constructor() {
    class PrevewGroupInfo(val reqID: String = "", val groupID: String = "", val groupName: String = "")
    class ChannelIconInfo(val channelIconType: Int = 0, val channelIconId: String = "")
}
