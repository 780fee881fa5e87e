// Stands in for a missing part of the meeting SDK: the studio effects page.
package us.zoom.proguard

import us.zoom.component.clientbase.uicore.compose.ZmAbsComposePage

class StudioEffectsPage(controller: StudioEffectsController, host: CaptionHost, parent: ZmAbsComposePage?) :
    VideoEffectsChoicePage(controller, host, parent)
