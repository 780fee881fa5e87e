// Stands in for a missing part of the meeting SDK: the right side of the meeting screen.
package us.zoom.proguard

import us.zoom.component.clientbase.uicore.compose.ZmAbsComposePage

class ZmRightSidePage(model: SideRouteModel, host: CaptionHost, parent: ZmAbsComposePage?) : ZmSidePage(model, host, parent)
