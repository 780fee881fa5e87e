// Stands in for a missing part of the meeting SDK: the compose box's app panel: its container under the input.
package us.zoom.proguard

import android.view.ViewGroup
import us.zoom.zmsg.fragment.MMChatInputFragment
import us.zoom.zmsg.view.CommandEditText

class AppPanelController(
    sessionInfo: SessionInfo,
    fragment: MMChatInputFragment,
    selectionHelper: AppSelectionHelper?,
    integrationHelper: AppIntegrationHelper?,
    dispatcher: PanelDispatcher,
    container: ViewGroup?,
    editText: CommandEditText?,
) : ViewPanelController(container)
