// Stands in for a missing part of the meeting SDK: the controller of the meeting's toolbar: its buttons by id, each updated from the meeting's state.
package us.zoom.component.businessline.meeting.feature.bar.tool.controller

import android.content.Context
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import us.zoom.component.clientbase.uicore.compose.ZmAbsComposePageController
import us.zoom.proguard.FocusModeSettings
import us.zoom.proguard.ToolbarItem

class ZmToolbarPageController(private val appContext: Context) : ZmAbsComposePageController() {
    private val buttons = MutableStateFlow<Map<String, ToolbarItem>>(emptyMap())

    val toolbarItems: StateFlow<Map<String, ToolbarItem>> = buttons

    override fun getContext(): Context = appContext

    fun updateButton(id: String, item: ToolbarItem) {
        buttons.value = buttons.value + (id to item)
    }

    // Without the engine nothing is shared and no AI interpreter runs.
    fun shareButtonState() = ToolbarItem("btn_share")

    fun aiInterpreterButtonState() = ToolbarItem("btn_ai_interpreter", enabled = false)

    fun focusModeButtonState() = ToolbarItem("btn_focus_mode", selected = FocusModeSettings.isEnabled())

    // A room controller pairs with a room system, which the stand-in has none of.
    fun onClickZrcBtn() {}
}
