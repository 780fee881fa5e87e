// Stands in for a missing part of the meeting SDK: shows an app-access notice over the front activity, in place of the one shown.
package us.zoom.proguard

import android.app.Activity
import landavio.ui.AanNoticeBottomDialog

object AanNoticeDispatcher {
    fun dispatch(activity: Activity, controller: ZmAanAppController, noticeType: NoticeUiType) {
        controller.close(activity)
        AanNoticeBottomDialog.show(activity, noticeType)
    }
}
