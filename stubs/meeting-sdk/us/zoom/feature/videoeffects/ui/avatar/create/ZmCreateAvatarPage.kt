// Stands in for a missing part of the meeting SDK: the avatar maker page.
package us.zoom.feature.videoeffects.ui.avatar.create

import us.zoom.component.clientbase.uicore.compose.ZmAbsComposePage
import us.zoom.proguard.CaptionHost
import us.zoom.proguard.VideoEffectsChoicePage

class ZmCreateAvatarPage(controller: ZmCreateAvatarPageController, host: CaptionHost, parent: ZmAbsComposePage?) :
    VideoEffectsChoicePage(controller, host, parent) {
    companion object {
        val className: String = ZmCreateAvatarPage::class.java.name
    }
}
