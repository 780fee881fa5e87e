// Stands in for a missing part of the meeting SDK: carries out a chat view model's action on its screen.
package us.zoom.proguard

import android.os.Bundle
import android.widget.Toast
import androidx.fragment.app.Fragment
import com.belrozo.videobox.SimpleActivity
import us.zoom.zimmsg.chats.IMFakeSessionFragment
import us.zoom.zmsg.dataflow.CommJumpAction

class UiNavigator(private val inst: IMessengerInst) {
    fun handle(fragment: Fragment, action: UiAction) {
        when (action) {
            is UiAction.Toast -> fragment.context?.let {
                Toast.makeText(it, action.message, if (action.duration == 1) Toast.LENGTH_LONG else Toast.LENGTH_SHORT).show()
            }
            is UiAction.Jump -> when (action.action) {
                CommJumpAction.Session -> fragment.activity?.let { ChatNavigator.openChat(inst, it, action.arg as? String) }
                // The consent request of a session not yet joined, with its name, account and kind.
                CommJumpAction.JoinConsentRequest ->
                    SimpleActivity.show(fragment, IMFakeSessionFragment::class.java.name, action.arg as? Bundle, 0)
                else -> ZmLog.i("UiNavigator", "no screen for %s", action.action)
            }
        }
    }
}
