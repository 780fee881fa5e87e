// Stands in for a missing part of the meeting SDK: one of the meeting's dialogs; it shows what it is given and closes.
package us.zoom.proguard

import kotlinx.coroutines.CoroutineScope
import us.zoom.component.businessline.meeting.layout.common.controller.ZmMeetingAlertPageController

class G0Dialog(controller: ZmMeetingAlertPageController, param: DialogParamG0, eventBus: EventBus2, scope: CoroutineScope) : PageContent(controller)
