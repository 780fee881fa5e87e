// Stands in for a missing part of the meeting SDK: the request-captions dialog. It shows the title, message and the two
// buttons (Send, Cancel) that it is given; its data carries no action, so each button closes it.
package us.zoom.proguard

import us.zoom.component.businessline.meeting.layout.common.controller.ZmMeetingAlertPageController

class O0Dialog(controller: ZmMeetingAlertPageController, param: RequestDialogData) :
    ButtonsDialog(controller, param.title, param.message, param.positiveButton, param.negativeButton)
