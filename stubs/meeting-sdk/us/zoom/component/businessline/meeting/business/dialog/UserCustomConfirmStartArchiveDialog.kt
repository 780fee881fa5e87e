// Stands in for a missing part of the meeting SDK: one of the meeting's dialogs; it shows what it is given and closes.
package us.zoom.component.businessline.meeting.business.dialog

import com.belrozo.videobox.confapp.ConfAppProtos
import us.zoom.component.businessline.meeting.layout.common.controller.ZmMeetingAlertPageController
import us.zoom.proguard.PageContent

class UserCustomConfirmStartArchiveDialog(controller: ZmMeetingAlertPageController, param: ConfAppProtos.DisclaimerPrivacy) : PageContent(controller)
