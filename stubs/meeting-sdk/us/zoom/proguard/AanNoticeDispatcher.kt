// Stands in for a missing part of the meeting SDK: shows an app-access notice over the front activity.
package us.zoom.proguard

import android.app.Activity
import landavio.ui.AanNoticeBottomDialog

object AanNoticeDispatcher {
    fun dispatch(activity: Activity, controller: ZmAanAppController, noticeType: NoticeUiType) {
        controller.onNotice(noticeType)
        AanNoticeBottomDialog.show(activity, noticeType)
    }
}
