package us.zoom.zphone.server

import androidx.annotation.Keep
import androidx.compose.runtime.internal.StabilityInferred
import com.belrozo.videobox.ptapp.PhoneProtos
import com.google.protobuf.InvalidProtocolBufferException
import us.zoom.proguard.IListener
import us.zoom.proguard.ZmLog

@Keep
@StabilityInferred(parameters = 0)
class CmmCallDiagnosticsSinkUI : ISIPBaseListenerUI() {
    
    /**
     * CmmCallDiagnosticsSink - Call Diagnostics event callback interface
     * Extends IListener so it can be registered with the listener list
     */
    interface CmmCallDiagnosticsSink : IListener {
        /**
         * Called when diagnostic result is received
         * @param result CmmMediaNetworkDiagnosticToolParamProto containing diagnostic results
         */
        fun onDiagnosticReceived(result: PhoneProtos.CmmMediaNetworkDiagnosticToolParamProto) {
            // Default empty implementation
        }
    }
    
    /**
     * CmmCallDiagnosticsSink adapter class for easy implementation
     */
    open class CmmCallDiagnosticsSinkAdapter : CmmCallDiagnosticsSink {
        /**
         * Empty, so subclasses override only what they need.
         */
        override fun onDiagnosticReceived(result: PhoneProtos.CmmMediaNetworkDiagnosticToolParamProto) {
            // Default empty implementation
        }
    }
    
    companion object {
        const val TAG = "CmmCallDiagnosticsSinkUI"
        
        /**
         * Singleton instance, created on first access
         */
        @JvmStatic
        val instance: CmmCallDiagnosticsSinkUI by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            // SYNCHRONIZED lazy init means concurrent first accesses still get one instance.
            CmmCallDiagnosticsSinkUI()
        }
    }

    /**
     * Diagnostic result callback
     * Called when diagnostic result is received
     * @param resultData ByteArray containing CmmMediaNetworkDiagnosticToolParamProto serialized data
     */
    protected fun onDiagnosticResult(resultData: ByteArray?) {
        // Throwables other than parse errors, including those from listeners, go to the default
        // uncaught-exception handler instead of propagating. If none is installed they are
        // dropped.
        try {
            onDiagnosticResultImpl(resultData)
        } catch (ex: Throwable) {
            val handler = Thread.getDefaultUncaughtExceptionHandler()
            handler?.uncaughtException(Thread.currentThread(), ex)
        }
    }

    // Private implementation of callback
    private fun onDiagnosticResultImpl(resultData: ByteArray?) {
        // Logs size 0 for null data.
        ZmLog.info(TAG, "onDiagnosticResultImpl called, data size: ${resultData?.size ?: 0}")
        // Null or empty data is logged and dropped; listeners are not called.
        if (resultData == null || resultData.isEmpty()) {
            ZmLog.warn(TAG, "onDiagnosticResultImpl: protoData is null or empty")
            return
        }
        
        // Malformed data is logged and dropped; listeners are not called.
        val diagnosticResult = try {
            PhoneProtos.CmmMediaNetworkDiagnosticToolParamProto.parseFrom(resultData)
        } catch (e: InvalidProtocolBufferException) {
            ZmLog.error(TAG, e, "onDiagnosticResultImpl: Failed to parse proto data")
            return
        }
        
        // Log diagnostic result information
        ZmLog.info(TAG, "onDiagnosticResultImpl - session_id: ${diagnosticResult.sessionId}, " +
                "rtt: ${diagnosticResult.rtt}, packet_lost_rate: ${diagnosticResult.packetLostRate}, " +
                "error_code: ${diagnosticResult.errorCode}")
        
        // Notify all listeners
        for (listener in mListenerList.getAll()) {
            (listener as? CmmCallDiagnosticsSink)?.onDiagnosticReceived(diagnosticResult)
        }
    }
    
    // Required ISIPBaseListenerUI implementations
    
    override fun nativeInit(): Long {
        return nativeInitImpl()
    }
    
    override fun nativeUninit() {
        // The guard stops an uninitialised sink from passing its handle to native release; the
        // handle is zeroed only after release.
        if (initialized()) {
            nativeUninitImpl(mNativeHandler)
            mNativeHandler = 0
        }
    }
    
    // Native method declarations
    private external fun nativeInitImpl(): Long
    
    private external fun nativeUninitImpl(nativeHandle: Long)
}
