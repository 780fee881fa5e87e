// Stands in for a missing part of the meeting SDK: the 3D avatar page.
package us.zoom.feature.videoeffects.ui.avatar

import us.zoom.component.clientbase.uicore.compose.ZmAbsComposePage
import us.zoom.proguard.CaptionHost
import us.zoom.proguard.VideoEffectsChoicePage

class Zm3DAvatarPage(controller: Zm3DAvatarPageController, host: CaptionHost, parent: ZmAbsComposePage?) :
    VideoEffectsChoicePage(controller, host, parent)
