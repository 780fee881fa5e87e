// Stands in for a missing part of the meeting SDK: one of the meeting's dialogs; it shows what it is given and closes.
package us.zoom.proguard

import android.content.Context
import kotlinx.coroutines.CoroutineScope
import us.zoom.component.businessline.meeting.layout.common.controller.ZmMeetingAlertPageController

class WDialog(controller: ZmMeetingAlertPageController, param: DialogParamW, eventBus: EventBus2, scope: CoroutineScope, context: Context) : PageContent(controller)
