// Stands in for a missing part of the meeting SDK: the compose box's session input as an input panel; its emoji button opens the emoji panel.
package us.zoom.proguard

import android.view.View
import us.zoom.zmsg.fragment.composebox.ViewPanel
import us.zoom.zmsg.view.CommandEditText

class SessionInputPanel(
    val dispatcher: PanelDispatcher,
    val provider: ViewPanelProvider,
    val editText: CommandEditText?,
    val emojiButton: View?,
    val activeManager: InputActiveManager,
    val helper: ComposeSessionHelper,
) : InputPanel {
    init {
        emojiButton?.setOnClickListener { dispatcher.showPanel(ViewPanel.Emoji) }
    }
}
