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

    // The sign-in screens' hooks into the main app and its engine.
    val isMainBoardInitialized: Boolean
    fun getGlobalContext(): android.content.Context
    fun addPTUIListener(listener: us.zoom.proguard.PTUIListener)
    fun removePTUIListener(listener: us.zoom.proguard.PTUIListener)
    fun showIncompatibleClientDialog(fragmentManager: androidx.fragment.app.FragmentManager, errorCode: Long)
    fun addOnGetPasskeyAuthOptionsDoneListener(listener: us.zoom.proguard.PasskeyAuthOptionsListener)
    fun removeOnGetPasskeyAuthOptionsDoneListener(listener: us.zoom.proguard.PasskeyAuthOptionsListener)
    fun addOnSendSMSCodeForBindPhoneDoneListener(listener: us.zoom.proguard.SmsCodeLoginDoneListener)
    fun removeOnSendSMSCodeForBindPhoneDoneListener(listener: us.zoom.proguard.SmsCodeLoginDoneListener)
    fun addOnSendVerifyCodeForBindPhoneDoneListener(listener: us.zoom.proguard.SmsCodeLoginDoneListener)
    fun removeOnSendVerifyCodeForBindPhoneDoneListener(listener: us.zoom.proguard.SmsCodeLoginDoneListener)
    fun addOnSendMagicCodeForLoginDoneListener(listener: us.zoom.proguard.MagicCodeLoginDoneListener)
    fun removeOnSendMagicCodeForLoginDoneListener(listener: us.zoom.proguard.MagicCodeLoginDoneListener)
    fun addOnCheckLoginTypesListener(listener: us.zoom.proguard.LoginTypesListener)
    fun removeOnCheckLoginTypesListener(listener: us.zoom.proguard.LoginTypesListener)
    fun addOnRequestInitialConfigReadyList(listener: us.zoom.proguard.InitConfigListener)
    fun removeOnRequestInitialConfigReadyList(listener: us.zoom.proguard.InitConfigListener)
    fun trackingSigninInteract(eventSource: Int, eventLocation: Int, featureName: Int, eventName: Int, eventType: Int)
}
