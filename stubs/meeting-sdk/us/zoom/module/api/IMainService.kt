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

    fun showSIPCallFromSchema(phoneNumber: String?, action: Int)

    fun showPBXNewSMSFromSchema(param: com.belrozo.videobox.ptapp.PhoneProtos.CmmPBXUrlActionSMSParamProto)

    fun showPBXHistoryFromSchema(fromSchema: Boolean)
    fun addInAppSubscriptionListener(listener: us.zoom.proguard.InAppSubscriptionListener)
    fun removeInAppSubscriptionListener(listener: us.zoom.proguard.InAppSubscriptionListener)

    // Opens, replaces or removes a page of the main screen.
    fun sinkNavigateFragmentPage(request: us.zoom.proguard.PageNavigationRequest)
}
