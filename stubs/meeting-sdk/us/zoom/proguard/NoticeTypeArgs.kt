// Stands in for a missing part of the meeting SDK: the kind of an app-access notice, kept in a dialog's arguments.
package us.zoom.proguard

import android.os.Bundle
import landavio.model.NoticeType

object NoticeTypeArgs {
    private const val KEY = "notice-type"

    fun putNoticeType(bundle: Bundle, noticeUiType: NoticeUiType) = bundle.putString(KEY, noticeUiType.noticeType.name)

    fun getNoticeType(bundle: Bundle): NoticeType? = bundle.getString(KEY)?.let { NoticeType.valueOf(it) }
}
