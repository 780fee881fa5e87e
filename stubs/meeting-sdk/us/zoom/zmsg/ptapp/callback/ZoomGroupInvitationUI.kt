// Stands in for a missing part of the meeting SDK: the engine's group-invitation callback hub; it keeps the listeners; without the engine nothing reports to them.
package us.zoom.zmsg.ptapp.callback

import com.belrozo.videobox.ptapp.IMProtos

class ZoomGroupInvitationUI {
    interface IZoomGroupInvitationUIListener {
        fun Notify_PreviewGroupInfoReceived(groupInfo: IMProtos.PrevewGroupInfo)
    }

    open class SimpleZoomGroupInvitationUIListener : IZoomGroupInvitationUIListener {
        override fun Notify_PreviewGroupInfoReceived(groupInfo: IMProtos.PrevewGroupInfo) {}
    }

    private val listeners = mutableListOf<IZoomGroupInvitationUIListener>()
    fun addListener(l: IZoomGroupInvitationUIListener) { if (l !in listeners) listeners.add(l) }
    fun removeListener(l: IZoomGroupInvitationUIListener) { listeners.remove(l) }
}
