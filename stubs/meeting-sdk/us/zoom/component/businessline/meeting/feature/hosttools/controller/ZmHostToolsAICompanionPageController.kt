// Stands in for a missing part of the meeting SDK: the controller of the host tools' AI Companion page. Its settings come
// from the engine's AI Companion state; without the engine there are none to show.
package us.zoom.component.businessline.meeting.feature.hosttools.controller

import android.content.Context
import us.zoom.component.clientbase.uicore.compose.ZmAbsComposePageController
import us.zoom.proguard.ParentController
import us.zoom.proguard.ZmAICSettingController
import us.zoom.proguard.ZmAICSettingRepository
import us.zoom.proguard.ZmAICSettingSummary

class ZmHostToolsAICompanionPageController(
    private val context: Context,
    private val parent: ParentController,
    summary: ZmAICSettingSummary = ZmAICSettingSummary(emptyList(), "", ""),
) : ZmAbsComposePageController() {
    private val delegate = ZmAICSettingController(ZmAICSettingRepository(summary))

    override fun getContext(): Context = context

    fun getAICSettingDelegate(): ZmAICSettingController = delegate

    // Back leaves an asset's detail first, then the page.
    fun onClickNavigationBtn() {
        if (!delegate.onBack()) parent.navigateBack()
    }
}
