/*
 * Receives the native completion callback for an NPS feedback submission and passes it to
 * registered listeners. onSubmitNpsFeedbackDone is the native entry point. It wraps
 * onSubmitNpsFeedbackDoneImpl so any Throwable goes to the default uncaught exception handler
 * instead of back into native code. The Impl method logs the request id, result code and error
 * message, then calls each listener. A single lazily created instance is shared through
 * getInstance.
 */
package us.zoom.zphone.server

import androidx.annotation.Keep

import us.zoom.proguard.IListener
import us.zoom.proguard.ZmLog

@Keep
class PBXMediaDiagnosticServiceListenerUI : ISIPBaseListenerUI() {

    companion object {
        // TAG are used for debugging in Android logcat
        const val TAG = "PBXMediaDiagnosticServiceListenerUI"

        // Singleton design pattern
        private val INSTANCE: PBXMediaDiagnosticServiceListenerUI by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            PBXMediaDiagnosticServiceListenerUI()
        }

        @JvmStatic fun getInstance(): PBXMediaDiagnosticServiceListenerUI = INSTANCE
    }

    interface PBXMediaDiagnosticServiceListener : IListener {
        fun onSubmitNpsFeedbackDone2(reqId: String?, res: Int, errMsg: String?)
    }

    /**
     * Its empty body lets a subclass handle only what it needs.
     */
    open class PBXMediaDiagnosticServiceListenerAdapter : PBXMediaDiagnosticServiceListener {
        override fun onSubmitNpsFeedbackDone2(reqId: String?, res: Int, errMsg: String?) { }
    }

    private external fun nativeInitImpl(): Long
    private external fun nativeUninitImpl(nativeHandle: Long)

    // Native callback method
    protected fun onSubmitNpsFeedbackDone(reqId: String?, res: Int, errMsg: String?) {
        try {
            onSubmitNpsFeedbackDoneImpl(reqId, res, errMsg)
        } catch (e: Throwable) {
            Thread.getDefaultUncaughtExceptionHandler()?.uncaughtException(Thread.currentThread(), e)
        }
    }

    /**
     * Desc: Native回调，提交NPS反馈结果
     * @param errMsg 错误信息
     */
    private fun onSubmitNpsFeedbackDoneImpl(reqId: String?, res: Int, errMsg: String?) {
        ZmLog.debug(TAG, "onSubmitNpsFeedbackDoneImpl - reqId: $reqId, res: $res, errMsg: $errMsg")
        val listeners = mListenerList.all
        for (listener in listeners) {
            (listener as? PBXMediaDiagnosticServiceListener)?.onSubmitNpsFeedbackDone2(reqId, res, errMsg)
        }
    }

    public override fun nativeInit(): Long = nativeInitImpl()

    /**
     * Releases the native side only when initialized() is true, then sets the stored handle to 0.
     */
    public override fun nativeUninit() {
        if (initialized()) {
            nativeUninitImpl(mNativeHandler)
            mNativeHandler = 0
        }
    }
}
