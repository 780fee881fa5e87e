// Stands in for a missing part of the meeting SDK: the handler of web-view actions that the phone engine sends (none is handled).
package us.zoom.proguard

import com.belrozo.videobox.ptapp.PTAppProtos

object UnifyWebViewActionHandler {
    @JvmStatic fun handleAction(proto: PTAppProtos.UnifyWebViewActionProto?, jsCallId: String?): Boolean = false
}
