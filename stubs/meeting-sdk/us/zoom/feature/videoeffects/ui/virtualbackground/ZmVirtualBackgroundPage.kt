// Stands in for a missing part of the meeting SDK: the virtual background page.
package us.zoom.feature.videoeffects.ui.virtualbackground

import us.zoom.component.clientbase.uicore.compose.ZmAbsComposePage
import us.zoom.proguard.CaptionHost
import us.zoom.proguard.VideoEffectsChoicePage

class ZmVirtualBackgroundPage(controller: ZmVirtualBackgroundPageController, host: CaptionHost, parent: ZmAbsComposePage?) :
    VideoEffectsChoicePage(controller, host, parent)
