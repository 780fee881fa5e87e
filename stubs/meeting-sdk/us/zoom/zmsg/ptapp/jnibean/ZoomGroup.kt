// Stands in for a missing part of the meeting SDK: the engine's chat group; a plain group that knows no member or icon here.
package us.zoom.zmsg.ptapp.jnibean

import com.belrozo.videobox.ptapp.IMProtos

class ZoomGroup(private val groupID: String, private val groupName: String?) {
    fun getGroupID(): String = groupID
    fun getGroupName(): String? = groupName
    fun amIInGroup(): Boolean = false
    fun getChannelIconInfo(): IMProtos.ChannelIconInfo? = null
    fun isBroadcast(): Boolean = false
    fun isRoom(): Boolean = false
    fun isZccChannel(): Boolean = false
    fun isPersistentMeetingGroup(): Boolean = false
    fun isSubCmc(): Boolean = false
}
