package us.zoom.zphone.server

import androidx.compose.runtime.internal.StabilityInferred
import us.zoom.proguard.ZmLog

@StabilityInferred(parameters = 0)
class CmmCallDiagnosticsApi {
    companion object {
        private const val TAG = "CmmCallDiagnosticsApi"
    }
    
    // Phone SDK Manager handle
    private var phoneSdkManagerHandle: Long = 0L
    
    /**
     * If the SDK is not ready yet the handle stays 0; obtainPhoneSdkManager() can be called again
     * later.
     */
    init {
        // Auto-obtain PhoneSdkManager on construction
        obtainPhoneSdkManager()
    }
    
    /**
     * Obtain PhoneSdkManager instance and validate it's ready
     * @return true if PhoneSdkManager was obtained successfully, false otherwise
     */
    fun obtainPhoneSdkManager(): Boolean {
        // Idempotent: once a non-zero handle is held it is reused and native is not asked again.
        if (phoneSdkManagerHandle != 0L) {
            ZmLog.info(TAG, "PhoneSdkManager already obtained")
            return true
        }
        
        phoneSdkManagerHandle = getPhoneSdkManagerImpl()
        if (phoneSdkManagerHandle == 0L) {
            ZmLog.error(TAG, "Failed to get PhoneSdkManager - SDK may not be initialized yet")
            return false
        }
        ZmLog.info(TAG, "Successfully obtained PhoneSdkManager")
        return true
    }
    
    /**
     * Check if PhoneSdkManager is available
     * @return true if PhoneSdkManager handle is valid
     */
    fun isPhoneSdkManagerObtained(): Boolean {
        return phoneSdkManagerHandle != 0L
    }
    
    /**
     * Release PhoneSdkManager reference
     */
    fun releasePhoneSdkManager() {
        // Drops only this object's reference; no native call is made. A later
        // obtainPhoneSdkManager() fetches the handle again.
        phoneSdkManagerHandle = 0L
        ZmLog.info(TAG, "Released PhoneSdkManager reference")
    }
    
    /**
     * Get phone base service handle from PhoneSdkManager
     * Requires PhoneSdkManager to be obtained first via obtainPhoneSdkManager()
     * @return PhoneBaseService handle, or 0 if not available
     */
    fun getPhoneBaseService(): Long {
        // Returns 0 both when the manager is missing and when native returns 0; callers cannot
        // tell these apart.
        if (phoneSdkManagerHandle == 0L) {
            ZmLog.error(TAG, "PhoneSdkManager not initialized, call getPhoneSdkManager() first")
            return 0L
        }
        // The base service handle is not cached; it is fetched from the manager on every call.
        return getPhoneBaseServiceImpl(phoneSdkManagerHandle)
    }
    
    /**
     * Check if media network diagnostic tool is supported
     * Requires PhoneSdkManager to be obtained first
     * @return true if diagnostic tool is supported, false otherwise
     */
    fun isMediaNetworkDiagnosticToolSupported(): Boolean {
        // false covers both "service unavailable" and "tool not supported".
        val phoneBaseServiceHandle = getPhoneBaseService()
        if (phoneBaseServiceHandle == 0L) {
            ZmLog.error(TAG, "Phone Base Service not available, call getPhoneSdkManager() first")
            return false
        }
        return isMediaNetworkDiagnosticToolSupportedImpl(phoneBaseServiceHandle)
    }
    
    /**
     * Add a callback to monitor diagnostic tool events
     * Requires PhoneSdkManager to be obtained first
     * @param callbackNative Native pointer to the callback object
     * @return true if callback was added successfully, false otherwise
     */
    fun addCallback(callbackNative: Long): Boolean {
        // Both handles must be non-zero; otherwise the call is refused and logged without reaching
        // native.
        if (phoneSdkManagerHandle == 0L) {
            ZmLog.error(TAG, "PhoneSdkManager not initialized, call getPhoneSdkManager() first")
            return false
        }
        
        if (callbackNative == 0L) {
            ZmLog.error(TAG, "Callback pointer is null")
            return false
        }
        
        // The native add returns nothing, so true only means the checks passed.
        addPhoneSdkCallbackImpl(phoneSdkManagerHandle, callbackNative)
        return true
    }
    
    /**
     * RemoveCallback - remove a callback which is monitoring diagnostic tool event
     * Requires PhoneSdkManager to be obtained first
     * @param callbackNative Native pointer to the callback object
     * @return true if callback was removed successfully, false otherwise
     */
    fun removeCallback(callbackNative: Long): Boolean {
        if (phoneSdkManagerHandle == 0L) {
            ZmLog.error(TAG, "PhoneSdkManager not initialized")
            return false
        }
        
        if (callbackNative == 0L) {
            ZmLog.error(TAG, "Callback pointer is null")
            return false
        }
        
        // As with add, true only means both handles were non-zero.
        removePhoneSdkCallbackImpl(phoneSdkManagerHandle, callbackNative)
        return true
    }
    
    /**
     * Start media network diagnostic tool
     * @param paramProto ByteArray containing the serialized diagnostic tool parameters
     * @return true if diagnostic tool started successfully, false otherwise
     */
    fun startMediaNetworkDiagnosticTool(paramProto: ByteArray): Boolean {
        val phoneBaseServiceHandle = getPhoneBaseService()
        if (phoneBaseServiceHandle == 0L) {
            ZmLog.error(TAG, "Phone Base Service not available, call getPhoneSdkManager() first")
            return false
        }
        
        // An empty parameter array is refused before reaching native.
        if (paramProto.isEmpty()) {
            ZmLog.error(TAG, "Parameter proto is empty")
            return false
        }
        
        return startMediaNetworkDiagnosticToolImpl(phoneBaseServiceHandle, paramProto)
    }
    
    /**
     * Stop media network diagnostic tool
     */
    fun stopMediaNetworkDiagnosticTool(): Boolean{
        val phoneBaseServiceHandle = getPhoneBaseService()
        if (phoneBaseServiceHandle == 0L) {
            ZmLog.error(TAG, "Phone Base Service not available, call getPhoneSdkManager() first")
            return false
        }
        // The native stop returns nothing; true means the service handle was available.
        stopMediaNetworkDiagnosticToolImpl(phoneBaseServiceHandle)
        return true
    }
    
    // Native method declarations
    private external fun getPhoneSdkManagerImpl(): Long
    private external fun getPhoneBaseServiceImpl(phoneSdkManagerHandle: Long): Long
    private external fun isMediaNetworkDiagnosticToolSupportedImpl(phoneBaseServiceHandle: Long): Boolean
    private external fun addPhoneSdkCallbackImpl(phoneSdkManagerHandle: Long, callbackNative: Long)
    private external fun removePhoneSdkCallbackImpl(phoneSdkManagerHandle: Long, callbackNative: Long)
    private external fun startMediaNetworkDiagnosticToolImpl(phoneBaseServiceHandle: Long, paramProto: ByteArray): Boolean
    private external fun stopMediaNetworkDiagnosticToolImpl(phoneBaseServiceHandle: Long)
}
