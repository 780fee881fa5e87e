/*
 * Holds the caption page's UI state and fills it from live caption messages according to the
 * current translation settings. onPrepare registers with the CaptionEventDispatcher and loads the
 * settings from CaptionApi into captionConfig, while onClear unregisters and resets both the state
 * and the settings. Each message from onMessageReceived is routed by captionConfig into the
 * content slot, the translation slot or both of a CaptionUiState, which is published through the
 * uiState StateFlow. When the dispatcher reports a caption UI change, the settings are read again
 * and any slot the new mode no longer shows is emptied. The state work runs in coroutines on
 * clearScope.
 */
package us.zoom.component.features.captions.controller

import android.content.Context
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import us.zoom.component.clientbase.uicore.compose.ZmAbsComposePageController
import us.zoom.proguard.CaptionApi
import us.zoom.proguard.CaptionConfig
import us.zoom.proguard.CaptionEventDispatcher
import us.zoom.proguard.CaptionHost
import us.zoom.proguard.CaptionMessage
import us.zoom.proguard.CaptionUiListener
import us.zoom.proguard.CaptionUiState
import us.zoom.proguard.ZmLog

class ZmLiveTranscriptionPageController(
    private val appContext: Context,
    private val captionApi: CaptionApi?,
    private val dispatcher: CaptionEventDispatcher,
) : ZmAbsComposePageController(), CaptionUiListener {

    companion object {
        private const val TAG = "ZmLiveTranscriptionPageController"
    }

    /**
     * Set through setHost and null until then.
     */
    private var host: CaptionHost? = null
    /**
     * Translation settings that decide which message slot is filled; they start at DEFAULT, are
     * replaced by updateCaptionState and are put back to DEFAULT by resetState.
     */
    private var captionConfig: CaptionConfig = CaptionConfig.DEFAULT
    /**
     * Private mutable state; outside readers get only the read-only uiState view, so only this
     * controller writes it.
     */
    private val _uiState = MutableStateFlow(CaptionUiState())
    val uiState: StateFlow<CaptionUiState> = _uiState.asStateFlow()

    override fun getContext(): Context? {
        return appContext
    }

    override fun onMessagesUpdated(messages: List<CaptionMessage>) {
        ZmLog.i(TAG, "onMessageUpdated: received ${messages.size} messages")
    }

    /**
     * Chooses by captionConfig which slot the message fills. For example, with translation off a
     * message with content "hi" becomes contentMessage and translationMessage is set to null. With
     * translation off and empty content, only isLoading is set to false and both slots keep their
     * previous messages.
     */
    private fun updateLiveMessage(message: CaptionMessage) {
        clearScope.launch {
            // State and settings are read inside the coroutine, so they are the values at the time
            // it runs rather than when the message arrived.
            val currentState = _uiState.value
            val config = captionConfig

            ZmLog.i(TAG, "updateLiveMessage: isTranslationEnabled=${config.isTranslationEnabled}, showOriginalAndTranslated=${config.showOriginalAndTranslated}")
            ZmLog.i(TAG, "updateLiveMessage: message hasContent=${!message.content.isNullOrEmpty()}, hasTranslation=${!message.translation.isNullOrEmpty()}")
            
            val updatedState = when {
                // Case 1: Translation off - only show content on top
                !config.isTranslationEnabled -> {
                    if (!message.content.isNullOrEmpty()) {
                        ZmLog.i(TAG, "Case 1: Translation Off - updating content message only")
                        currentState.copy(
                            contentMessage = message,
                            translationMessage = null,
                            isLoading = false
                        )
                    } else {
                        ZmLog.i(TAG, "Case 1: Translation Off - message has no content, skipping")
                        currentState.copy(isLoading = false)
                    }
                }
                // Case 2: ShowOriginalAndTranslated is off && isTranslationEnabled is on - only show translation on top
                config.isTranslationEnabled && !config.showOriginalAndTranslated -> {
                    // In this mode the translation field decides, so a message carrying only
                    // content leaves both slots as they were.
                    if (!message.translation.isNullOrEmpty()) {
                        ZmLog.i(TAG, "Case 2: Translation On, ShowOriginalAndTranslated Off - updating translation message only")
                        currentState.copy(
                            contentMessage = null,
                            translationMessage = message,
                            isLoading = false
                        )
                    } else {
                        ZmLog.i(TAG, "Case 2: Translation On, ShowOriginalAndTranslated Off - message has no translation, skipping")
                        currentState.copy(isLoading = false)
                    }
                }
                // Case 3: Both on (isTranslationEnabled && showOriginalAndTranslated) - update both messages
                else -> {
                    // The two fields are merged independently: a message with content but no
                    // translation replaces contentMessage while the earlier translationMessage
                    // stays, so the two slots can hold different messages.
                    val updatedContent = if (!message.content.isNullOrEmpty()) message else currentState.contentMessage
                    val updatedTranslation = if (!message.translation.isNullOrEmpty()) message else currentState.translationMessage
                    
                    ZmLog.i(TAG, "Case 3: Translation On, ShowOriginalAndTranslated On - updating both messages")
                    currentState.copy(
                        contentMessage = updatedContent,
                        translationMessage = updatedTranslation,
                        isLoading = false
                    )
                }
            }
            
            // Update the UI state
            _uiState.value = updatedState
        }
    }

    /**
     * Replaces any host set earlier.
     */
    fun setHost(host: CaptionHost) {
        this.host = host
    }


    // ---- Events from CaptionEventDispatcher ----

    override fun onMessageReceived(msg: CaptionMessage) {
        ZmLog.i(TAG, "onLiveMessageUpdated: message from ${msg.sender}, hasContent=${!msg.content.isNullOrEmpty()}, hasTranslation=${!msg.translation.isNullOrEmpty()}")
        updateLiveMessage(msg)
    }

    /**
     * Clear messages based on current caption state
     * Case 1: Translation Off - only show content on top
     * Case 2: Translation On, ShowOriginalAndTranslated Off - only show translation on top
     * Case 3: Translation On, ShowOriginalAndTranslated On - show both messages
     */
    private fun clearMessagesBasedOnState() {
        clearScope.launch {
        val currentState = _uiState.value
        val config = captionConfig

            // Only the slot that the current mode hides is emptied, and the visible slot keeps its
            // message, so switching modes does not blank what is still shown.
            val updatedState = when {
            // Case 1: Translation Off - only show content on top
            !config.isTranslationEnabled -> {
                if (currentState.translationMessage != null) {
                    ZmLog.i(TAG, "clearMessagesBasedOnState: Translation Off - clearing translation message")
                    currentState.copy(translationMessage = null)
                } else currentState
            }
            // Case 2: Translation On, ShowOriginalAndTranslated Off - only show translation on top
            config.isTranslationEnabled && !config.showOriginalAndTranslated -> {
                if (currentState.contentMessage != null) {
                    ZmLog.i(TAG, "clearMessagesBasedOnState: Translation On, ShowOriginalAndTranslated Off - clearing content message")
                    currentState.copy(contentMessage = null)
                } else currentState
            }
            // Case 3: Translation On, ShowOriginalAndTranslated On - show both messages (no clearing)
            else -> currentState
        }

            // Assigns only when a slot was actually cleared; in case 3, or when the hidden slot is
            // already null, the state is left as it is.
            if (updatedState != currentState) {
                _uiState.value = updatedState
            }
        }
    }

    /**
     * Initialize caption state when controller is prepared
     */
    private fun initializeCaptionState() {
        clearScope.launch {
        updateCaptionState()
        }
    }

    /**
     * Reset caption state and clear all messages
     * Used when the page controller is cleared
     */
    private fun resetState() {
        // A fresh CaptionUiState drops both messages, and resetting captionConfig means the next
        // updateCaptionState compares the new settings against DEFAULT.
        _uiState.value = CaptionUiState()
        captionConfig = CaptionConfig.DEFAULT
    }
    
    /**
     * Update caption state from CaptionApi
     * This ensures we have the latest caption settings
     */
    private fun updateCaptionState() {
        clearScope.launch {
        try {
            // A null captionApi yields DEFAULT, so the controller still runs with default settings
            // when no API is given.
            val readState = captionApi?.captionConfig ?: CaptionConfig.DEFAULT
                // The old settings are kept so that both flags can be compared once the new ones
                // take effect.
                val previousConfig = captionConfig
                captionConfig = readState
                
                ZmLog.i(TAG, "updateCaptionState: isTranslationEnabled=${readState.isTranslationEnabled}, showOriginalAndTranslated=${readState.showOriginalAndTranslated}")
                
                // Check whether the caption settings changed
                val needsClearing = previousConfig.isTranslationEnabled != readState.isTranslationEnabled ||
                                   previousConfig.showOriginalAndTranslated != readState.showOriginalAndTranslated
                
                // needsClearing is true when either flag differs, for example when translation is
                // turned on and showOriginalAndTranslated stays the same. Here it only leads to
                // the log line, and the actual clearing is done by clearMessagesBasedOnState.
                if (needsClearing) {
                    ZmLog.i(TAG, "Caption state changed, will clear messages if needed")
        }
        
            } catch (e: Exception) {
                ZmLog.e(TAG, "Error updating caption state: ${e.message}")
                // On failure the settings fall back to DEFAULT instead of keeping the previous
                // values.
                captionConfig = CaptionConfig.DEFAULT
        }
    }
    }

    // ---- Lifecycle ----

    override fun onClear() {
        ZmLog.i(TAG, "onClear: unregistering observer")
        // Unregistering first stops this controller from getting further dispatcher callbacks
        // before its state is reset.
        dispatcher.unregister(this)
        resetState()
        super.onClear()
    }

    override fun onPrepare() {
        super.onPrepare()
        ZmLog.i(TAG, "onPrepare: registering observer")
        // Registers for messages and caption UI changes, then loads the current settings.
        dispatcher.register(this)
        initializeCaptionState()
    }

    // ---- Navigation helpers ----

    fun navigateBack() {
        ZmLog.i(TAG, "navigateBack")
    }

    fun navigateToDetail() {
        ZmLog.i(TAG, "navigateToDetail")
        // Passes the request to captionApi; with a null captionApi the request is only logged.
        captionApi?.navigateToDetail()
    }

    override fun onCaptionUIStateChanged() {
        ZmLog.i(TAG, "onCaptionUIStateChanged")
        // Reads the settings again first, then clears the slots that the new mode hides; both
        // steps run as coroutines on clearScope.
        updateCaptionState()
        // Clear messages based on new caption state
        clearMessagesBasedOnState()
    }
}
