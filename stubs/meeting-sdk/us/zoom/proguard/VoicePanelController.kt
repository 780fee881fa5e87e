// Stands in for a missing part of the meeting SDK: the compose box's voice panel: the talk view in place of the text input.
package us.zoom.proguard

import android.view.View
import androidx.fragment.app.Fragment
import us.zoom.uicommon.widget.view.ZMKeyboardDetector
import us.zoom.zmsg.fragment.textmenu.TextMenusGroupView
import us.zoom.zmsg.view.mm.VoiceTalkView

object VoicePanelController {
    abstract class Builder(protected val panelHost: PanelHost, private val talkView: VoiceTalkView, private val inputLayout: View, protected val menusView: TextMenusGroupView) {
        abstract fun getFragment(): Fragment
        abstract fun getKeyboardDetector(): ZMKeyboardDetector?
        abstract fun getInputEventListener(): InputEventListener?
        abstract fun isVoiceEnabled(): Boolean

        fun build(): PanelController = object : ViewPanelController(talkView) {
            override fun show() {
                if (!isVoiceEnabled()) return
                super.show()
                inputLayout.visibility = View.GONE
            }

            override fun hide() {
                super.hide()
                inputLayout.visibility = View.VISIBLE
            }
        }
    }
}
