// Stands in for a missing part of the meeting SDK: the live transcript settings of a phone call: languages, translation and its licence, kept for the call; the screen closes when the call ends.
package us.zoom.zphone.zpbx.ui.livetranscript

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import us.zoom.zphone.server.ICallServiceListenerUI

class PBXLiveTranscriptSettingsViewModel(private val callId: String) : ViewModel() {
    // The translation licence: none to use but one may be asked for (AVAILABLE), or the request went out (SENT).
    enum class LicenseRequest { NONE, AVAILABLE, SENT }

    sealed class BannerState(val isToggleVisible: Boolean, val isToggleEnabled: Boolean) {
        // The admin has turned translation off.
        object Disabled : BannerState(true, false)

        // Translation is offered; it can be switched on only with a licence in hand.
        class Licensed(val licenseRequest: LicenseRequest) : BannerState(true, licenseRequest == LicenseRequest.NONE)
    }

    private class Settings(
        val speaking: Pair<Int, String>?, val otherPerson: Pair<Int, String>?, val translation: Pair<Int, String>?,
        val translationEnabled: Boolean, val showOriginal: Boolean,
    )

    private val saved = savedSettings[callId]
    private var speaking = saved?.speaking
    private var otherPerson = saved?.otherPerson
    private var translation = saved?.translation

    val speakingLanguageText = MutableStateFlow(speaking?.second.orEmpty())
    val otherPersonLanguageText = MutableStateFlow(otherPerson?.second.orEmpty())
    val translationLanguageText = MutableStateFlow(translation?.second.orEmpty())
    val showOriginal = MutableStateFlow(saved?.showOriginal ?: false)
    val translationEnabled = MutableStateFlow(saved?.translationEnabled ?: false)
    // No licence is held, so translation starts locked with a request on offer.
    val translationState: StateFlow<BannerState> = MutableStateFlow(BannerState.Licensed(LicenseRequest.AVAILABLE))

    private val dismiss = MutableSharedFlow<Unit>(extraBufferCapacity = 1, onBufferOverflow = BufferOverflow.DROP_OLDEST)
    val dismissEvent: SharedFlow<Unit> = dismiss

    // The settings belong to the call: when it ends, the screen closes.
    private val callListener = object : ICallServiceListenerUI.EmptyCallServiceListener() {
        override fun OnCallTerminate(callId: String, reason: Int) {
            if (callId == this@PBXLiveTranscriptSettingsViewModel.callId) dismiss.tryEmit(Unit)
        }
    }

    init {
        ICallServiceListenerUI.instance.addListener(callListener)
    }

    override fun onCleared() {
        ICallServiceListenerUI.instance.removeListener(callListener)
    }

    fun setSpeakingLanguage(id: Int, name: String) {
        speaking = id to name
        speakingLanguageText.value = name
    }

    fun setOtherPersonLanguage(id: Int, name: String) {
        otherPerson = id to name
        otherPersonLanguageText.value = name
    }

    fun setTranslationLanguage(id: Int, name: String) {
        translation = id to name
        translationLanguageText.value = name
    }

    // Translation can be switched on only while the toggle is enabled (a licence is held).
    fun setTranslationEnabled(enabled: Boolean) {
        if (enabled && !translationState.value.isToggleEnabled) return
        translationEnabled.value = enabled
    }

    fun setShowOriginal(show: Boolean) {
        showOriginal.value = show
    }

    // Asks the admin for a licence; the licence itself is not granted here.
    fun requestTranslationLicense() {
        val state = translationState.value
        if (state is BannerState.Licensed && state.licenseRequest == LicenseRequest.AVAILABLE) {
            (translationState as MutableStateFlow).value = BannerState.Licensed(LicenseRequest.SENT)
        }
    }

    // Keeps the settings for the call; fails when there is no call to keep them for.
    fun saveSettings(isSave: Boolean): Boolean {
        if (callId.isEmpty()) return false
        savedSettings[callId] = Settings(speaking, otherPerson, translation, translationEnabled.value, showOriginal.value)
        return true
    }

    class Factory(private val callId: String) : ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T = PBXLiveTranscriptSettingsViewModel(callId) as T
    }

    private companion object {
        val savedSettings = java.util.concurrent.ConcurrentHashMap<String, Settings>()
    }
}
