// Stands in for a missing part of the meeting SDK: the main app service that its modules reach through ServiceLocator.
package us.zoom.module.api

import android.app.Activity

interface IMainService {
    fun trackingDocsWebviewErrorLog(sessionId: String, url: String?, uiErrorType: Int, errorCode: Int, description: String?)

    fun checkStartRecordingClips(activity: Activity, fromSetting: Boolean)

    fun execPreviewFile(path: String)

    fun isUserLogin(): Boolean

    fun queryIsLaunchFromSettingsByKey(key: String): Boolean

    fun sinkShowQRCode(fragment: androidx.fragment.app.Fragment, requestCode: Int, fromEvents: Boolean, source: Int)
}
