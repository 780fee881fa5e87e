/*
 * Fills a shared holder with the group preview whose request id matches the given id, which may be
 * null. Nonmatching previews are skipped, and unregistering is left to the listener's owner.
 */
package us.zoom.zmsg.deeplink

import com.belrozo.videobox.ptapp.IMProtos
import kotlin.jvm.internal.Ref
import us.zoom.proguard.StringUtils
import us.zoom.zmsg.ptapp.callback.ZoomGroupInvitationUI

class PreviewGroupInfoListener(private val requestId: String?, private val holder: Ref.ObjectRef<IMProtos.PrevewGroupInfo>): ZoomGroupInvitationUI.SimpleZoomGroupInvitationUIListener() {
    override fun Notify_PreviewGroupInfoReceived(groupInfo: IMProtos.PrevewGroupInfo) {
        if(!StringUtils.isSameString(requestId, groupInfo.reqID))
            return

        holder.element = groupInfo
    }
}
