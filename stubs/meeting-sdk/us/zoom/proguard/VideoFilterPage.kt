// Stands in for a missing part of the meeting SDK: the video filters page.
package us.zoom.proguard

import us.zoom.component.clientbase.uicore.compose.ZmAbsComposePage

class VideoFilterPage(controller: VideoFilterController, host: CaptionHost, parent: ZmAbsComposePage?) :
    VideoEffectsChoicePage(controller, host, parent)
