/*
 * Receives native callbacks for URL-scheme phone actions and incoming PBX SMS, passes each to the
 * main service and then to every registered listener. HandleUrlAction and OnNewSMS are the native
 * entry points, and each wraps its Impl method in a try block. Any Throwable goes to the thread's
 * default uncaught exception handler instead of being thrown back to the native caller. One lazily
 * created instance is shared through getInstance. nativeInit and nativeUninit create and release
 * the native counterpart.
 */
package us.zoom.zphone.server

import android.text.TextUtils

import androidx.annotation.Keep

import com.belrozo.videobox.ptapp.PhoneProtos.CmmPBXUrlActionSMSParamProto

import us.zoom.module.api.IMainService
import us.zoom.proguard.IListener
import us.zoom.proguard.PbxHistoryUtils
import us.zoom.proguard.PbxSmsUtils
import us.zoom.proguard.ServiceLocator
import us.zoom.proguard.ZmLog

@Keep
class ISIPUrlActionSinkUI : ISIPBaseListenerUI() {

    companion object {

        const val TAG = "ISIPUrlActionSinkUI"

        /**
         * Built on the first getInstance call; SYNCHRONIZED makes concurrent first calls get the
         * same object.
         */
        private val INSTANCE: ISIPUrlActionSinkUI by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            ISIPUrlActionSinkUI()
        }

        @JvmStatic
        fun getInstance(): ISIPUrlActionSinkUI {
            return INSTANCE
        }
    }

    // 事件监听
    interface ISIPUrlActionSinkUIListener : IListener {
        fun onUrlAction(actionId: Int, phoneNumber: String?)

        fun onNewSms(proto: CmmPBXUrlActionSMSParamProto)
    }

    /**
     * The empty bodies let a subclass override only the callback it needs.
     */
    open class ISIPUrlActionSinkUIListenerAdapter : ISIPUrlActionSinkUIListener {
        override fun onUrlAction(actionId: Int, phoneNumber: String?) {
        }

        override fun onNewSms(proto: CmmPBXUrlActionSMSParamProto) {
        }
    }

    /**
     * 处理URLScheme中PBX的Action，
     *  @param nAction 动作类型
     */
    private fun HandleUrlActionImpl(nAction: Int, phoneNumber: String?) {
        // A null or empty number ends the call here, so neither the main service nor any listener
        // hears about the action.
        if (TextUtils.isEmpty(phoneNumber)) {
            return
        }
        ZmLog.info(TAG, "HandleUrlActionImpl begin, %d, %s", nAction, phoneNumber)
        // The main service is shown the call only when SIP calling is enabled, but the listeners
        // below are notified either way.
        if (CmmSIPCallManager.getInstance().isSipCallEnabled()) {
            val service = ServiceLocator.getInstance().getService(IMainService::class.java)
            service?.showSIPCallFromSchema(phoneNumber, nAction)
        }
        val listeners = mListenerList.all
        for (listener in listeners) {
            (listener as ISIPUrlActionSinkUIListener).onUrlAction(nAction, phoneNumber)
        }
        ZmLog.info(TAG, "HandleUrlActionImpl end")
    }

    private fun OnNewSMSImpl(pbxSMSParam: ByteArray?) {
        ZmLog.info(TAG, "OnNewSMSImpl start")
        // A null or empty payload returns silently, before the parse-failure log below.
        if (pbxSMSParam == null || pbxSMSParam.isEmpty()) {
            return
        }
        var param: CmmPBXUrlActionSMSParamProto? = null

        // A parse exception is swallowed and leaves param null, so the null check that follows
        // logs the failure and returns.
        try {
            param = CmmPBXUrlActionSMSParamProto.parseFrom(pbxSMSParam)
        } catch (e: Exception) {
            //ignore
        }
        if (param == null) {
            ZmLog.error(TAG, "OnNewSMSImpl: parse failed")
            return
        }
        // SMS takes priority: with SMS enabled the parsed message is shown, and only with SMS off
        // and history on is the history view opened. With both off there is no service call, but
        // listeners still receive onNewSms.
        if (PbxSmsUtils.isSmsEnabled()) {
            val service = ServiceLocator.getInstance().getService(IMainService::class.java)
            service?.showPBXNewSMSFromSchema(param)
        } else if (PbxHistoryUtils.isHistoryEnabled()) {
            val service = ServiceLocator.getInstance().getService(IMainService::class.java)
            service?.showPBXHistoryFromSchema(true)
        }
        val listeners = mListenerList.all
        for (listener in listeners) {
            (listener as ISIPUrlActionSinkUIListener).onNewSms(param)
        }
        ZmLog.info(TAG, "OnNewSMSImpl end")
    }

    private external fun nativeInitImpl(): Long

    private external fun nativeUninitImpl(nativeHandle: Long)

    //  Native callbacks
    /**
     * @param nAction 动作类型
     * @param userInput 号码
     */
    protected fun HandleUrlAction(nAction: Int, userInput: String?) {
        // If no default handler is set, the safe call skips it and the Throwable is dropped.
        try {
            HandleUrlActionImpl(nAction, userInput)
        } catch (e: Throwable) {
            Thread.getDefaultUncaughtExceptionHandler()?.uncaughtException(Thread.currentThread(), e)
        }
    }

    /**
     * Desc: PBX收到新的SMS回调给UI
     * @param sms_info_pb 序列化的PBX短信信息，proto定义见：CmmPBXUrlActionSMSParamProto
     */
    protected fun OnNewSMS(sms_info_pb: ByteArray?) {
        try {
            OnNewSMSImpl(sms_info_pb)
        } catch (e: Throwable) {
            Thread.getDefaultUncaughtExceptionHandler()?.uncaughtException(Thread.currentThread(), e)
        }
    }

    public override fun nativeInit(): Long {
        return nativeInitImpl()
    }

    public override fun nativeUninit() {
        // Releases the native side only when initialized() is true, then sets the stored handle to
        // 0.
        if (initialized()) {
            nativeUninitImpl(mNativeHandler)
            mNativeHandler = 0
        }
    }
}
