// Stands in for a missing part of the meeting SDK: the controller of the host tools' My Notes page.
package us.zoom.proguard

import android.content.Context
import us.zoom.component.clientbase.uicore.compose.ZmAbsComposePageController
import us.zoom.videomeetings.R

class MyNotesHostController(private val context: Context, private val parent: ParentController) : ZmAbsComposePageController() {
    private val hostSettingModel = MyNotesSettingController(
        listOf(context.getString(R.string.zm_mynotes_access_host_only), context.getString(R.string.zm_mynotes_access_everyone)),
    )

    override fun getContext(): Context = context

    fun getHostSettingModel(): MyNotesSettingController = hostSettingModel

    fun onClickNavigationBtn() = parent.navigateBack()
}
