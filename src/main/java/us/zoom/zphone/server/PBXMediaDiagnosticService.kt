/*
 * Wraps a native diagnostics object identified by the nativeHandle passed to the constructor.
 * Every method except isActive first checks that the handle is nonzero. With a zero handle it logs
 * a warning and returns a fallback value, which is nothing, false, null or "{}" depending on the
 * method. With a nonzero handle it forwards to the matching external Impl function. Because the
 * handle is a val, a zero handle disables the object for its whole lifetime.
 */
package us.zoom.zphone.server

import us.zoom.proguard.ZmLog

class PBXMediaDiagnosticService(val nativeHandle: Long) {
    
    companion object {
        private const val TAG = "PBXMediaDiagnosticService"
    }
    
    private external fun setListenerImpl(nativeHandle: Long, listenerNative: Long)
    
    private external fun submitNpsFeedbackImpl(nativeHandle: Long, paramJson: String?): Boolean
    
    private external fun setCallContextImpl(nativeHandle: Long, contextJson: String)
    
    private external fun getCallContextImpl(nativeHandle: Long): String
    
    private external fun clearCallContextImpl(nativeHandle: Long)

    private external fun getSystemContextImpl(nativeHandle: Long): String

    fun setListener(nativeListener: Long) {
        if (nativeHandle == 0L) {
            ZmLog.warn(TAG, "Native handle is invalid")
            return
        }
        setListenerImpl(nativeHandle, nativeListener)
    }

    /**
     * Returns false for a zero handle or empty JSON without reaching native code; otherwise
     * returns whatever the native submission reports.
     */
    fun submitNpsFeedback(paramJson: String): Boolean {
        if (nativeHandle == 0L) {
            ZmLog.warn(TAG, "Native handle is invalid")
            return false
        }
        if (paramJson.isEmpty()) {
            ZmLog.warn(TAG, "Parameter JSON is empty")
            return false
        }
        return submitNpsFeedbackImpl(nativeHandle, paramJson)
    }

    fun setCallContext(contextJson: String) {
        if (nativeHandle == 0L) {
            ZmLog.warn(TAG, "Native handle is invalid")
            return
        }
        // An empty context string makes no native call at all.
        if (contextJson.isEmpty()) {
            ZmLog.warn(TAG, "Context JSON is empty")
            return
        }
        setCallContextImpl(nativeHandle, contextJson)
    }

    fun getCallContext(): String? {
        if (nativeHandle == 0L) {
            ZmLog.warn(TAG, "Native handle is invalid")
            return null
        }
        // An empty native result becomes null, so callers get null both for a zero handle and for
        // an empty context.
        val result = getCallContextImpl(nativeHandle)
        return result.ifEmpty { null }
    }

    fun clearCallContext() {
        if (nativeHandle == 0L) {
            ZmLog.warn(TAG, "Native handle is invalid")
            return
        }
        clearCallContextImpl(nativeHandle)
    }

    fun getSystemContext(): String {
        if (nativeHandle == 0L) {
            ZmLog.warn(TAG, "Native handle is invalid")
            // "{}" is an empty JSON object, so callers still get parseable text when there is no
            // native object.
            return "{}"
        }

        return getSystemContextImpl(nativeHandle)
    }

    fun isActive(): Boolean {
        return nativeHandle != 0L
    }
}
