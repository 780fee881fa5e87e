package us.zoom.zphone.server

import androidx.compose.runtime.internal.StabilityInferred
import us.zoom.common.setting.audio.AudioSettingHelper
import us.zoom.proguard.StringUtils

/**
 * Kotlin wrapper for IAudioController native interface
 * This class provides type-safe access to audio control functionality
 */
@StabilityInferred(parameters = 1)
class IAudioController(private val nativeHandle: Long) {
    
    /**
     * The companion is named IAudioControllerFactory, so Java callers reach createController
     * through that name.
     */
    companion object IAudioControllerFactory {
        /**
         * Factory method to create IAudioController instance
         * Gets the ISIPModuleCreator instance and asks it for the audio controller
         * @return IAudioController instance or null if not available
         */
        fun createController(): IAudioController? {
            // Returns null when no module creator exists; otherwise returns whatever
            // getAudioController() gives, which may itself be null.
            val moduleCreator = ISIPModuleCreator.getInstance() ?: return null
            return moduleCreator.getAudioController()
        }
    }
    
    /**
     * Get the native handle for this controller instance
     * @return Native handle
     */
    fun getNativeHandle(): Long = nativeHandle
    
    /**
     * Release the IAudioControllerEventSinkUI singleton instance
     * Uninitializes the event sink if it has been initialized
     */
    fun release() {
        if (nativeHandle == 0L) {
            return
        }
        
        // This is the same sink that setEventSink registers, so releasing it here affects every
        // controller using it.
        val eventSinkUI = IAudioControllerEventSinkUI.getSharedInstance()
        // A sink that was never initialised was never set on native, so there is nothing to
        // remove.
        if (!eventSinkUI.initialized()) {
            return
        }
        
        // Reset native event sink before uninitializing
        removeEventSinkImpl(nativeHandle, eventSinkUI.mNativeHandler)
        
        // Uninitialize the singleton instance
        eventSinkUI.nativeUninit()
    }
    
    /**
     * Enable or disable personalized voice isolation
     * @param enable true to enable, false to disable
     * @return true if operation succeeded, false otherwise
     */
    fun setPersonalizedVoiceIsolation(enable: Boolean): Boolean {
        // Each method returns false on a 0 handle before any native call.
        if (nativeHandle == 0L) {
            return false
        }
        return setPersonalizedVoiceIsolationImpl(nativeHandle, enable)
    }
    
    /**
     * Delete personalized audio signature
     * @return true if operation succeeded, false otherwise
     */
    fun deletePersonalizedAudioSignature(): Boolean {
        if (nativeHandle == 0L) {
            return false
        }
        return deletePersonalizedAudioSignatureImpl(nativeHandle)
    }

    /**
     * Set mute call status
     * @param status true to mute the call, false to unmute
     */
    fun muteCall(status: Boolean): Boolean {
        if (nativeHandle == 0L) {
            return false
        }
        return muteCallImpl(nativeHandle, status)
    }
    
    /**
     * Enable audio control
     * @param enable true if audio is enabled
     * @param incall in-call flag passed to the native layer
     * @return true if operation succeeded, false otherwise
     */
    fun enableSIPAudio(enable: Boolean, incall: Boolean): Boolean {
        if (nativeHandle == 0L) {
            return false
        }
        return enableSIPAudioImpl(nativeHandle, enable, incall)
    }
    
    /**
     * Play sound file
     * @param filename File path to audio file to play
     * @param vtype Audio stream type
     * @param format Audio format
     * @param volume Volume level
     * @return true if operation succeeded, false otherwise
     */
    fun playSoundFile(filename: String?, vtype: Int, format: Int, volume: Float): Boolean {
        if (nativeHandle == 0L) {
            return false
        }
        // An empty name after safeString is still passed to native; there is no empty check here,
        // unlike startRecordingToFile.
        val safeFilePath = StringUtils.safeString(filename)
        return playSoundFileImpl(nativeHandle, safeFilePath, vtype, format, volume)
    }
    
    /**
     * Notify audio device changes
     * @param speakerName Speaker device name
     * @param micName Microphone device name
     * @return true if operation succeeded, false otherwise
     */
    fun audioDeviceChanged(speakerName: String?, micName: String?): Boolean {
        if (nativeHandle == 0L) {
            return false
        }
        // Each name is passed through safeString separately, and empty results still reach native.
        val safeSpeakerName = StringUtils.safeString(speakerName)
        val safeMicName = StringUtils.safeString(micName)
        return audioDeviceChangedImpl(nativeHandle, safeSpeakerName, safeMicName)
    }
    
    /**
     * Operate SIP phone audio device
     * @param operationType Audio device operation type
     * @return true if operation succeeded, false otherwise
     */
    fun operateSipPhoneAudioDevice(operationType: Int): Boolean {
        if (nativeHandle == 0L) {
            return false
        }
        return operateSipPhoneAudioDeviceImpl(nativeHandle, operationType)
    }
    
    /**
     * Get call mute status
     * @return true if call is muted, false if call is not muted
     */
    fun isCallMuted(): Boolean {
        // With a 0 handle this reports false, which looks the same as "not muted".
        if (nativeHandle == 0L) {
            return false
        }
        return isCallMutedImpl(nativeHandle)
    }
    
    /**
     * Set Android part GUID for audio device
     * Gets GUID from AudioSettingHelper and sets it to native layer
     * @param guid GUID used to look up the Android part GUID
     * @return true if operation succeeded, false otherwise
     */
    fun setAudioAndroidGuid(guid: String): Boolean {
        if (nativeHandle == 0L) {
            return false
        }
        
        // The given guid is only a lookup key; native receives the mapped Android part GUID, and a
        // null or empty mapping returns false.
        val androidPartGuid = AudioSettingHelper.getInstance().getAndroidPartGuid(guid)
        if (StringUtils.isNullOrEmpty(androidPartGuid)) {
            return false
        }
        
        // The !! relies on the isNullOrEmpty check above having rejected a null value.
        return setAudioAndroidGuidImpl(nativeHandle, androidPartGuid!!)
    }
    
    /**
     * Set event sink
     * Gets the IAudioControllerEventSinkUI singleton instance and registers it with native layer
     */
    fun setEventSink() {
        if (nativeHandle == 0L) {
            return
        }
        val eventSinkUI = IAudioControllerEventSinkUI.getSharedInstance()
        // The sink is initialised only on first use; if init() returns 0 nothing is registered.
        if (!eventSinkUI.initialized() && eventSinkUI.init() == 0L) {
            return
        }
        // Registered with setEventSinkImpl but detached in release() with removeEventSinkImpl.
        setEventSinkImpl(nativeHandle, eventSinkUI.mNativeHandler)
    }
    
    // Native method declarations
    private external fun setPersonalizedVoiceIsolationImpl(nativeHandle: Long, enable: Boolean): Boolean
    private external fun deletePersonalizedAudioSignatureImpl(nativeHandle: Long): Boolean
    private external fun muteCallImpl(nativeHandle: Long, status: Boolean): Boolean
    private external fun enableSIPAudioImpl(nativeHandle: Long, enable: Boolean, incall: Boolean): Boolean
    private external fun playSoundFileImpl(nativeHandle: Long, filePath: String?, vtype: Int, format: Int, volume: Float): Boolean
    private external fun audioDeviceChangedImpl(nativeHandle: Long, speakerName: String?, micName: String?): Boolean
    private external fun operateSipPhoneAudioDeviceImpl(nativeHandle: Long, operationType: Int): Boolean
    private external fun isCallMutedImpl(nativeHandle: Long): Boolean
    private external fun setAudioAndroidGuidImpl(nativeHandle: Long, androidPartGuid: String): Boolean
    private external fun setEventSinkImpl(nativeHandle: Long, eventSink: Long)
    private external fun removeEventSinkImpl(nativeHandle: Long, eventSink: Long)
}
