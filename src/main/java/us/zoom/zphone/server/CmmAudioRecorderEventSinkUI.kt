package us.zoom.zphone.server

import androidx.annotation.Keep
import androidx.compose.runtime.internal.StabilityInferred
import us.zoom.proguard.IListener
import us.zoom.proguard.ZmLog

/**
 * UI adapter for CmmAudioRecorder event callbacks
 * Implements singleton pattern
 * Extends ISIPBaseListenerUI to inherit common SIP listener functionality
 */
@StabilityInferred(parameters = 0)
@Keep
class CmmAudioRecorderEventSinkUI : ISIPBaseListenerUI() {
    
    /**
     * CmmAudioRecorderEventSink - Audio recorder event callback interface
     * Extends IListener so it can be registered with the listener list
     */
    interface CmmAudioRecorderEventSink : IListener {
        /**
         * Callback for microphone record voice detection
         * @param hasVoice true if voice is detected, false otherwise
         */
        fun onMicRecordVoiceDetected(hasVoice: Boolean)
    }
    
    /**
     * CmmAudioRecorderEventSink adapter class for easy implementation
     */
    open class CmmAudioRecorderEventSinkAdapter : CmmAudioRecorderEventSink {
        /**
         * Empty, so subclasses override only the callbacks they need.
         */
        override fun onMicRecordVoiceDetected(hasVoice: Boolean) {
            // Default empty implementation
        }
    }
    
    companion object {
        const val TAG = "CmmAudioRecorderEventSinkUI"
        
        /**
         * Singleton instance, created on first access
         */
        @JvmStatic
        val instance: CmmAudioRecorderEventSinkUI by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            // SYNCHRONIZED lazy init means concurrent first accesses still get one instance.
            CmmAudioRecorderEventSinkUI()
        }
    }
    
    // Callback management delegation methods (uses ISIPBaseListenerUI's listener management)
    
    /**
     * Add a CmmAudioRecorderEventSink listener
     * @param listener The listener to add
     */
    fun addCmmAudioRecorderEventSink(listener: CmmAudioRecorderEventSink) {
        addListener(listener)
    }
    
    /**
     * Remove a CmmAudioRecorderEventSink listener
     * @param listener The listener to remove
     */
    fun removeCmmAudioRecorderEventSink(listener: CmmAudioRecorderEventSink) {
        removeListener(listener)
    }
    
    /**
     * Clear all CmmAudioRecorderEventSink monitors
     */
    fun clearCmmAudioRecorderEventSink() {
        clearListener()
    }
    
    
    /**
     * This callback is used to report if microphone voice is detected
     * 
     * @param isDetectedVoice true if voice is detected, false otherwise
     */
    protected fun OnMicRecordVoiceDetection(isDetectedVoice: Boolean) {
        // Any Throwable from a listener is handed to the default uncaught-exception handler
        // instead of propagating out of this callback. If no handler is installed, the exception
        // is dropped.
        try {
            onMicRecordVoiceDetectionImpl(isDetectedVoice)
        } catch (ex: Throwable) {
            val handler = Thread.getDefaultUncaughtExceptionHandler()
            handler?.uncaughtException(Thread.currentThread(), ex)
        }
    }
    
    // Private implementation of callback
    private fun onMicRecordVoiceDetectionImpl(isDetectedVoice: Boolean) {
        ZmLog.debug(TAG, "onMicRecordVoiceDetectionImpl begin, hasVoice: $isDetectedVoice")
        // The hard cast throws if the list holds a listener of another type; the try above catches
        // it, and listeners after it miss this event.
        for (listener in mListenerList.getAll()) {
            (listener as CmmAudioRecorderEventSink).onMicRecordVoiceDetected(isDetectedVoice)
        }
        ZmLog.debug(TAG, "onMicRecordVoiceDetectionImpl end")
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
