package us.zoom.zphone.server

import androidx.compose.runtime.internal.StabilityInferred
import us.zoom.proguard.StringUtils

/**
 * Kotlin wrapper for CmmAudioRecorder native interface
 * This class provides type-safe access to audio recording functionality
 */
@StabilityInferred(parameters = 0)
class CmmAudioRecorder(private val nativeHandle: Long) {
    
    /**
     * The factory below refuses a 0 handle, but the constructor is public, so every method still
     * checks the handle for 0 before going native.
     */
    companion object {
        private const val TAG = "CmmAudioRecorder"

        private var sinkUsers = 0
        
        /**
         * Factory method to create CmmAudioRecorder instance
         * @param nativeHandle Native handle of the recorder
         * @return CmmAudioRecorder instance or null if nativeHandle is 0
         */
        fun create(nativeHandle: Long): CmmAudioRecorder? {
            // 0 means no native recorder; callers get null instead of a wrapper whose every call
            // would fail.
            return if (nativeHandle != 0L) {
                CmmAudioRecorder(nativeHandle)
            } else {
                null
            }
        }
    }
    
    private var recorderHandle: Long = nativeHandle

    private var sinkAdded = false
    
    /**
     * Register event sink
     * Gets the CmmAudioRecorderEventSinkUI singleton instance and registers it with native layer
     */
    fun registerEventSink() {
        // Every method returns early on a 0 handle: nothing here, -1 for an id, false for the
        // Boolean calls.
        if (recorderHandle == 0L) {
            return
        }
        val eventSinkUI = CmmAudioRecorderEventSinkUI.instance
        // The shared sink is initialised only on first use; if init() returns 0 the recorder is
        // never given a handle.
        if (!eventSinkUI.initialized() && eventSinkUI.init() == 0L) {
            return
        }
        // All recorders register the same singleton sink, so one sink receives voice-detection
        // events from every recorder.
        addEventSinkImpl(recorderHandle, eventSinkUI.mNativeHandler)
        if (!sinkAdded) {
            sinkAdded = true
            sinkUsers++
        }
    }
    
    /**
     * Unregister event sink
     * Removes the event sink from native layer and uninitializes it
     */
    fun unregisterEventSink() {
        if (recorderHandle == 0L) {
            return
        }
        
        // A sink that was never initialised was never added, so there is nothing to remove.
        val eventSinkUI = CmmAudioRecorderEventSinkUI.instance
        if (!eventSinkUI.initialized()) {
            return
        }
        
        // Detach from this recorder before releasing the sink so the recorder no longer holds a
        // handle that is about to be freed. Because the sink is shared, it is released only once
        // no other recorder still has it registered.
        removeEventSinkImpl(recorderHandle, eventSinkUI.mNativeHandler)
        if (sinkAdded) {
            sinkAdded = false
            sinkUsers--
        }
        
        // Uninitialize the singleton instance
        if (sinkUsers <= 0) {
            eventSinkUI.nativeUninit()
        }
    }
    
    /**
     * Generate a unique recorder ID
     * @return Generated recorder ID, or -1 on error
     */
    fun generateRecorderId(): Int {
        if (recorderHandle == 0L) {
            return -1
        }
        return generateRecorderIdImpl(recorderHandle)
    }
    
    /**
     * Start recording audio to a file
     * @param recorderId Identifier for this recording session
     * @param filePath The path where the recording will be saved
     * @return true if recording started successfully, false otherwise
     */
    fun startRecordingToFile(recorderId: Int, filePath: String?): Boolean {
        if (recorderHandle == 0L) {
            return false
        }
        // An empty path after safeString is rejected without a native call.
        val safeFilePath = StringUtils.safeString(filePath)
        if (safeFilePath.isEmpty()) {
            return false
        }
        return recordingToFileImpl(recorderHandle, recorderId, safeFilePath)
    }
    
    /**
     * Stop audio recording
     * @param recorderId The recorder ID that was used to start the recording
     * @return true if recording stopped successfully, false otherwise
     */
    fun stopRecord(recorderId: Int): Boolean {
        if (recorderHandle == 0L) {
            return false
        }
        return stopRecordImpl(recorderHandle, recorderId)
    }
    
    /**
     * Pause or resume audio recording
     * @param recorderId The recorder ID that was used to start the recording
     * @param isPause true to pause, false to resume
     * @return true if operation succeeded, false otherwise
     */
    fun pauseRecord(recorderId: Int, isPause: Boolean): Boolean {
        if (recorderHandle == 0L) {
            return false
        }
        return pauseRecordImpl(recorderHandle, recorderId, isPause)
    }
    
    // Native method declarations
    private external fun generateRecorderIdImpl(nativeHandle: Long): Int
    private external fun recordingToFileImpl(nativeHandle: Long, recorderId: Int, filePath: String): Boolean
    private external fun stopRecordImpl(nativeHandle: Long, recorderId: Int): Boolean
    private external fun pauseRecordImpl(nativeHandle: Long, recorderId: Int, isPause: Boolean): Boolean
    private external fun addEventSinkImpl(nativeHandle: Long, eventSink: Long)
    private external fun removeEventSinkImpl(nativeHandle: Long, eventSink: Long)
    
    /**
     * Get the native handle for this recorder instance
     * @return Native handle
     */
    fun getNativeHandle(): Long = nativeHandle
}
