// Stands in for a missing part of the meeting SDK: the captions' enable-translation dialog. It shows the title, message and
// the two buttons (select my caption language, Save) that it is given; its data carries no action, so each button closes it.
package us.zoom.proguard

import us.zoom.component.businessline.meeting.layout.common.controller.ZmMeetingAlertPageController

class U0Dialog(controller: ZmMeetingAlertPageController, param: TranslationDialogData) :
    ButtonsDialog(controller, param.title, param.message, param.save, param.selectMyCaptionLanguage)
