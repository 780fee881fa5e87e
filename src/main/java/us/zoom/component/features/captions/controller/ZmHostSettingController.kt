/*
 * Backs a host caption settings page. It reads host role and caption permissions from captionApi
 * into mutableState, which the page reads through state, and flips two settings through the same
 * API. onPrepare loads settings and then registers with the dispatcher, so later caption UI
 * changes trigger a reload; onClear unregisters. Whenever a load finds the user is not host, the
 * page navigates back.
 */
package us.zoom.component.features.captions.controller

import android.content.Context
import androidx.compose.runtime.internal.StabilityInferred
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import us.zoom.component.clientbase.uicore.compose.ZmAbsComposePageController
import us.zoom.proguard.AppFacade
import us.zoom.proguard.CaptionApi
import us.zoom.proguard.CaptionEventDispatcher
import us.zoom.proguard.CaptionHost
import us.zoom.proguard.CaptionMessage
import us.zoom.proguard.CaptionSettingsState
import us.zoom.proguard.CaptionUiListener
import us.zoom.proguard.ZmLog

@StabilityInferred(parameters = 0)
internal class ZmHostSettingController constructor(
    private val appContext: Context,
    private val captionApi: CaptionApi?,
    private val dispatcher: CaptionEventDispatcher
) : ZmAbsComposePageController(), CaptionUiListener {

    companion object {
        private const val TAG = "ZmHostSettingController"
    }

    private var host: CaptionHost? = null

    
    fun setHost(host: CaptionHost) {
        this.host = host
    }

    override fun onMessageReceived(msg: CaptionMessage) {

    }

    override fun onMessagesUpdated(cache: List<CaptionMessage>) {

    }

    /**
     * Starts from a default CaptionSettingsState. Each update replaces the value with a copy, so
     * collectors of state see a new object on every change.
     */
    private val mutableState = MutableStateFlow(CaptionSettingsState())
    val state: StateFlow<CaptionSettingsState> = mutableState.asStateFlow()

    override fun getContext(): Context {
        return appContext
            }

    /**
     * The load runs in a coroutine, then the controller registers, so a dispatcher callback can
     * reload settings while the first load is still pending.
     */
    override fun onPrepare() {
        super.onPrepare()
        initializeHostSettings()
        dispatcher.register(this)
        
    }

    /**
     * Unregisters so the dispatcher stops calling onCaptionUIStateChanged once the page is
     * cleared.
     */
    override fun onClear() {
        ZmLog.info(TAG, "onClear called")
        dispatcher.unregister(this)
        super.onClear()
    }

    fun initializeHostSettings() {
        ZmLog.info(TAG, "initializeHostSettings")
        clearScope.launch {
            // Sets isLoading to true before the load; updateHostSettings sets it back to false on
            // both its success and error paths.
            mutableState.value = mutableState.value.copy(isLoading = true)
            updateHostSettings()
        }
    }

    fun navigateBack() {
        ZmLog.info(TAG, "navigateBack")
        AppFacade.instance.uiComponent().navigator().navigateBack()
    }

    fun toggleAllowCaptions() {
        ZmLog.info(TAG, "toggleAllowCaptions")
        clearScope.launch {
            // The target value comes from cached state, not the API. If allowCaptions is false,
            // the API is asked for true, and state changes only when the call returns true. With a
            // null captionApi, success is false, so only a log line is written and no error is
            // set.
            val newValue = !mutableState.value.allowCaptions
            
            try {
     
                // The API is given the new value
                val success = captionApi?.updateAllowCaptions(newValue) ?: false
                if (success) {
                    mutableState.value = mutableState.value.copy(
                        allowCaptions = newValue
                    )
                    ZmLog.info(TAG, "Allow captions toggled to: $newValue")
                } else {
                    ZmLog.error(TAG, "Failed to toggle allow captions")
                }
            } catch (e: Exception) {
                // On an exception, allowCaptions keeps its old value and only the error text is
                // set.
                ZmLog.error(TAG, "Error toggling allow captions: ${e.message}")
                mutableState.value = mutableState.value.copy(
                    error = "Failed to update allow captions setting"
                )
            }
        }
    }

    fun toggleLockCaptionLanguage() {
        ZmLog.info(TAG, "toggleLockCaptionLanguage")
        clearScope.launch {
            // Same pattern as toggleAllowCaptions: flip the cached flag, send it, and store it
            // only on a true result.
            val newValue = !mutableState.value.lockCaptionLanguage
            
            try {
      
                
                val success = captionApi?.setCaptionLanguageLocked(newValue) ?: false
                if (success) {
                    mutableState.value = mutableState.value.copy(
                        lockCaptionLanguage = newValue
                    )
                    ZmLog.info(TAG, "Lock caption language toggled to: $newValue")
                } else {
                    ZmLog.error(TAG, "Failed to toggle lock caption language")
                }
            } catch (e: Exception) {
                ZmLog.error(TAG, "Error toggling lock caption language: ${e.message}")
                mutableState.value = mutableState.value.copy(
                    error = "Failed to update lock caption language setting"
                )
            }
        }
    }

    /**
     * Runs synchronously on the caller's thread. It is called from the launched coroutine and
     * directly from the dispatcher callback.
     */
    private fun updateHostSettings() {
        try {
            // With a null captionApi, every flag falls back to false except the hide-settings
            // button, which defaults to true. isHost is then false, so the page closes.
            val isHost = captionApi?.isHost() ?: false
            val isCoHost = captionApi?.isCoHost() ?: false
            val allowCaptions = captionApi?.isCaptionsAllowed() ?: false
            val lockLanguage = captionApi?.isCaptionLanguageLocked() ?: false
            val uiState = captionApi?.getCaptionUiState()
            val isTranslationON = uiState?.isTranslationOn() ?: false
            val isSpeakingLanguageLocked = captionApi?.isSpeakingLanguageLocked() ?: false
            val isHideSettingsButtonVisible = captionApi?.isHideSettingsButtonVisible() ?: true
            val isCCSettingsButtonVisible = captionApi?.isCCSettingsButtonVisible() ?: false
            val isASRLanguageSwitchVisibleInClosedCaptionOptions = captionApi?.isASRLanguageSwitchEnabled()?: false

            // One copy sets all fields together and clears any earlier error, so collectors never
            // see a half-updated state.
            mutableState.value = mutableState.value.copy(
                allowCaptions = allowCaptions,
                lockCaptionLanguage = lockLanguage,
                translationOn = isTranslationON,
                speakingLanguageLocked = isSpeakingLanguageLocked,
                isHost = isHost,
                isCoHost = isCoHost,
                visibleHideSelfCaptionSettingsButton = isCCSettingsButtonVisible,
                visibleHideSettingsButton = isHideSettingsButtonVisible,
                anotherHostV = isASRLanguageSwitchVisibleInClosedCaptionOptions,
                isLoading = false,
                error = null
            )

            
            // Close settings if not host
            if (!isHost) {
                // Only isHost is checked, so a co-host who is not host (isCoHost true, isHost
                // false) is still sent back.
                navigateBack()
            }
            
            ZmLog.info(TAG, "Host settings updated: isHost=$isHost, isCoHost=$isCoHost, allowCaptions=$allowCaptions, lockLanguage=$lockLanguage, isTranslationON=$isTranslationON, isSpeakingLanguageLocked=$isSpeakingLanguageLocked")
        } catch (e: Exception) {
            ZmLog.error(TAG, "Error updating host settings: ${e.message}")
            // Fields read before the exception are dropped; earlier state values stay as they
            // were.
            mutableState.value = mutableState.value.copy(
                isLoading = false,
                error = "Failed to load host settings"
            )
        }
    }

    override fun onCaptionUIStateChanged() {
        ZmLog.info(TAG, "onCaptionUIStateChanged: ")
        // Re-reads every setting, so losing host role during the meeting closes the page through
        // the same check.
        updateHostSettings()
    }
}
