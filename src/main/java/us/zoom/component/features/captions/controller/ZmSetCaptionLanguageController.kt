/*
 * Drives a caption language picker page. It keeps one CaptionLanguageState in a StateFlow, fills
 * it with a mode-dependent language list, the current selection and a title, and changes the
 * selection in memory through selectLanguage. saveSelectedLanguage writes the chosen ID through
 * the caption APIs and then navigates to a parent page. onPrepare registers for caption events and
 * loads the list in SPEAKING mode, and onClear unregisters. For PARTICIPANT mode,
 * setParticipantUserId must be called before that mode is loaded or saved, or lookups return -1
 * and the save is skipped.
 */
package us.zoom.component.features.captions.controller

import android.content.Context
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import us.zoom.component.clientbase.uicore.compose.ZmAbsComposePageController
import us.zoom.component.features.captions.data.LanguageType
import us.zoom.proguard.AppFacade
import us.zoom.proguard.CaptionApi
import us.zoom.proguard.CaptionEventDispatcher
import us.zoom.proguard.CaptionHost
import us.zoom.proguard.CaptionLanguageState
import us.zoom.proguard.CaptionMessage
import us.zoom.proguard.CaptionUiListener
import us.zoom.proguard.LanguageItem
import us.zoom.proguard.ZmLog
import us.zoom.videomeetings.R

/**
 * Controller for the Set Caption Language page.
 * - Fetches available languages via the SDK LanguageDataApi.
 * - Maintains [CaptionLanguageState] in a StateFlow for Compose UI to collect.
 * - Observes caption events (CaptionUiListener) and navigates when the caption UI state changes.
 * - Handles language selection, loading states, and API calls.
 */
public class ZmSetCaptionLanguageController(
  private val appCtx: Context,
  private val captionApi: CaptionApi?,
  private val dispatcher: CaptionEventDispatcher
) : ZmAbsComposePageController(), CaptionUiListener {

  private var host: CaptionHost? = null
  /**
   * When null, the participant's current language reads as -1, and a PARTICIPANT save only logs an
   * error before navigating.
   */
  private var participantUserId: Long? = null

  /**
   * Every update replaces the whole value through copy(), so collectors of state always see a
   * complete snapshot.
   */
  private val mutableState = MutableStateFlow(CaptionLanguageState())
  public val state: StateFlow<CaptionLanguageState> = mutableState.asStateFlow()

  public fun setHost(host: CaptionHost) {
    this.host = host
  }
  
  public fun setParticipantUserId(userId: Long) {
    this.participantUserId = userId
  }

  /**
   * Select a language by ID.
   */
  public fun selectLanguage(languageId: Int) {
    ZmLog.d(TAG, "selectLanguage: languageId = $languageId")
    // Marks exactly one item as selected when the ID is in the list. An unknown ID, such as 99,
    // leaves no item marked but still stores 99 as selectedLanguageId, so a later save would send
    // 99.
    clearScope.launch {
      val updated = mutableState.value.languages.map { item ->
        item.copy(isSelected = item.id == languageId)
      }
      mutableState.value = mutableState.value.copy(
        languages = updated,
        selectedLanguageId = languageId
      )
    }
  }

  /**
   * Initialize language selection based on the mode.
   * This fetches available languages from the SDK and updates the UI state.
   *
   */
  public fun initializeLanguageSelection(
    mode: LanguageSelectionMode = LanguageSelectionMode.SPEAKING,
  ) {
    ZmLog.d(TAG, "initializeLanguageSelection: mode = $mode")
    
    // The first write has to store the mode before the list is built, because
    // buildSpeakingLanguages reads the mode back from mutableState rather than taking it as a
    // parameter.
    clearScope.launch {
      // Set loading state
      mutableState.value = mutableState.value.copy(
        mode = mode,
        isLoading = true
      )

      // Fetch languages based on mode
      val languages = when (mode) {
        // All five speaking-type modes share one builder, which picks its ID source and the
        // selection to pre-mark from the stored mode.
        LanguageSelectionMode.LID_SPEAKING,
        LanguageSelectionMode.SPEAKING,
        LanguageSelectionMode.PARTICIPANT,
        LanguageSelectionMode.PRIMARY_LANGUAGE,
        LanguageSelectionMode.SECONDARY_LANGUAGE -> buildSpeakingLanguages()
        LanguageSelectionMode.Caption,
        LanguageSelectionMode.TRANSLATION -> buildTranslationLanguages()
      }

      // Get the currently selected language ID
      val selectedLanguageId = when (mode) {
        // Each getter falls back to -1 when its API is unavailable, and saveSelectedLanguage
        // treats -1 as "nothing selected".
        LanguageSelectionMode.LID_SPEAKING,
        LanguageSelectionMode.SPEAKING -> getSpeakingLanguageIdValue()
        LanguageSelectionMode.PARTICIPANT -> getParticipantLanguageIdValue()
        LanguageSelectionMode.PRIMARY_LANGUAGE -> getPrimaryLanguageIdValue()
        LanguageSelectionMode.SECONDARY_LANGUAGE -> getSecondaryLanguageIdValue()
        LanguageSelectionMode.Caption,
        LanguageSelectionMode.TRANSLATION -> getTranslationLanguageIdValue()
      }

      // Determine title based on mode and ASR state
      var speakingLabelRes: Int = R.string.zm_multi_my_speaking_language_478812
      // The speaking label changes only when ASR language switching is on. Captions disabled gives
      // the meeting-language label, otherwise the your-speaking-language label. With switching
      // off, the default label stays.
      if (AppFacade.getCaptionStateProvider()?.isASRLanguageSwitchEnabled() == true) {
        speakingLabelRes = if (AppFacade.getCaptionHostApi()?.isCaptionsDisabled() == true) {
          R.string.zm_lbl_meeting_language_1200852
        }
        else {
          R.string.zm_lbl_meeting_your_speaking_language_1200852
        }
      }

      val title = when (mode) {
        LanguageSelectionMode.LID_SPEAKING,
        LanguageSelectionMode.SPEAKING -> {
          getContext().getString(speakingLabelRes)
        }
        LanguageSelectionMode.PARTICIPANT -> {
          // The resource is a format string, so the "%s" placeholder is stripped rather than
          // filled, which leaves the title with no name in it.
          getContext().getString(R.string.zm_meet_setting_speaking_language_283771)
            .replace("%s", "")
        }
        LanguageSelectionMode.PRIMARY_LANGUAGE -> {
          getContext().getString(R.string.zm_primary_speaking_language_select_1200852)
        }
        LanguageSelectionMode.SECONDARY_LANGUAGE -> {
          getContext().getString(R.string.zm_secondary_speaking_language_select_1200852)
        }
        LanguageSelectionMode.Caption,
        LanguageSelectionMode.TRANSLATION -> {
          getContext().getString(R.string.zm_cc_item_my_caption_language_561470)
        }
      }

      // Update state with languages and selection
      mutableState.value = mutableState.value.copy(
        title = title,
        languages = languages,
        isLoading = false,
        selectedLanguageId = selectedLanguageId
      )
    }
  }

  /**
   * Build speaking language list from SDK.
   */
  private fun buildSpeakingLanguages(): List<LanguageItem> {
    val languages = mutableListOf<LanguageItem>()
    // Relies on the mode already written by initializeLanguageSelection, so it must not be called
    // before that first state update.
    val currentSelectedId = when (mutableState.value.mode) {
      LanguageSelectionMode.PRIMARY_LANGUAGE -> getPrimaryLanguageIdValue()
      LanguageSelectionMode.SECONDARY_LANGUAGE -> getSecondaryLanguageIdValue()
      LanguageSelectionMode.PARTICIPANT -> getParticipantLanguageIdValue()
      else -> getSpeakingLanguageIdValue()
    }

    val languageDataApi = AppFacade.getLanguageDataApi()
    if (languageDataApi != null) {
      // Primary and secondary modes list every available language ID. The other speaking modes
      // list only the speaking languages.
      val languageIds = if (mutableState.value.mode == LanguageSelectionMode.PRIMARY_LANGUAGE ||
        mutableState.value.mode == LanguageSelectionMode.SECONDARY_LANGUAGE) {
        languageDataApi.getAvailableLanguageIds().also {
          ZmLog.d(TAG, "availableLanguages: size ==" + it?.size)
        }
      } else {
        languageDataApi.getAvailableSpeakingLanguages()
      }
      
      // A null ID list gives an empty result. IDs with an empty name or that report not available
      // are skipped, and the SDK order is kept.
      languageIds?.let { ids ->
        for (langId in ids) {
          val name = languageDataApi.getLanguageName(langId)
          if (name.isNotEmpty() && languageDataApi.isLanguageAvailable(langId)) {
            languages.add(
              LanguageItem(
                id = langId,
                name = name,
                isSelected = langId == currentSelectedId
              )
            )
          }
        }
      }
    }
    
    // Empty when the language data API is missing, and the page then shows no choices.
    return languages
  }

  /**
   * Build translation language list from SDK.
   */
  private fun buildTranslationLanguages(): List<LanguageItem> {
    val languages = mutableListOf<LanguageItem>()
    val currentSelectedId = getTranslationLanguageIdValue()
    
    val languageDataApi = AppFacade.getLanguageDataApi()
    if (languageDataApi != null) {
      // Same filtering as the speaking list, with one fixed selection source: the current
      // translation language.
      val languageIds = languageDataApi.getAvailableTranslationLanguages()
      languageIds?.let { ids ->
        for (langId in ids) {
          val name = languageDataApi.getLanguageName(langId)
          if (name.isNotEmpty() && languageDataApi.isLanguageAvailable(langId)) {
            languages.add(
              LanguageItem(
                id = langId,
                name = name,
                isSelected = langId == currentSelectedId
              )
            )
          }
        }
      }
    }
    
    return languages
  }

  /**
   * -1 is the "no value" sentinel, used when the language data API is null.
   */
  private fun getPrimaryLanguageIdValue(): Int {
    return AppFacade.getLanguageDataApi()?.getPrimaryLanguageId() ?: -1
  }
  private fun getSecondaryLanguageIdValue(): Int {
    return AppFacade.getLanguageDataApi()?.getSecondaryLanguageId() ?: -1
  }

  private fun getSpeakingLanguageIdValue(): Int {
    return AppFacade.getLanguageDataApi()?.getSpeakingLanguageId() ?: -1
  }

  private fun getTranslationLanguageIdValue(): Int {
    return AppFacade.getLanguageDataApi()?.getTranslationLanguageId() ?: -1
  }

  private fun getParticipantLanguageIdValue(): Int {
    // Yields -1 if the user ID is unset, the host API is null, or the host API returns null for
    // that user.
    return participantUserId?.let { userId ->
      AppFacade.getCaptionHostApi()?.getParticipantLanguageId(userId)
    } ?: -1
  }

  override fun onClear() {
    ZmLog.d(TAG, "onClear: ")
    // Undoes the register call made in onPrepare, so caption UI changes no longer trigger
    // navigation from a cleared page.
    dispatcher.unregister(this)
    super.onClear()
  }

  override fun onPrepare() {
    ZmLog.d(TAG, "onPrepare: ")
    super.onPrepare()
    // Registers for caption events, then loads with the default SPEAKING mode. Other modes need a
    // later initializeLanguageSelection call with that mode.
    dispatcher.register(this)
    
    initializeLanguageSelection()
  }

  /**
   * Navigate back to the previous page.
   * - SPEAKING/TRANSLATION/PRIMARY_LANGUAGE/SECONDARY_LANGUAGE: no navigation
   * - PARTICIPANT: go back to participant language picker
   * - LID_SPEAKING: go back to language identification
   * - Caption: go back to caption page
   */
  public fun navigateBack() {
    ZmLog.d(TAG, "navigateBack")
    // These modes have no parent page to return to, so going back does nothing here.
    when (mutableState.value.mode) {
      LanguageSelectionMode.SPEAKING,
      LanguageSelectionMode.TRANSLATION,
      LanguageSelectionMode.PRIMARY_LANGUAGE,
      LanguageSelectionMode.SECONDARY_LANGUAGE -> {}
      
      LanguageSelectionMode.PARTICIPANT -> {
        // Go back to participant language picker
        captionApi?.navigateToParticipant()
      }
      
      LanguageSelectionMode.LID_SPEAKING -> {
        // Go back to language identification page
        captionApi?.navigateToLidSpeaking()
      }
      LanguageSelectionMode.Caption ->{
        captionApi?.navigateToCaption()
      }
    }
  }

  /**
   * Save the selected language to the SDK.
   * This calls the appropriate SetSpeakingLanguage or SetTranslationLanguage API
   * based on the current mode.
   * Afterwards, navigates back to the appropriate parent page.
   */
  public fun saveSelectedLanguage() {
    // The state is captured before launching, so the coroutine saves the selection and mode as
    // they were when save was called.
    val currentState = mutableState.value
    val selectedId = currentState.selectedLanguageId
    
    // Returns before any write or navigation when nothing has been selected, including after a
    // failed initial load.
    if (selectedId == -1) {
      ZmLog.e(TAG, "saveSelectedLanguage: No language selected")
      return
    }

    ZmLog.d(TAG, "saveSelectedLanguage: languageId = $selectedId, mode = ${currentState.mode}")

    clearScope.launch {
        // PARTICIPANT maps to SPEAKING here, but the participant branch below returns first, so
        // that mapping never reaches the lock check or the SDK writes.
        val languageType = when (currentState.mode) {
          LanguageSelectionMode.SPEAKING -> LanguageType.SPEAKING
          LanguageSelectionMode.TRANSLATION -> LanguageType.TRANSLATION
          LanguageSelectionMode.LID_SPEAKING -> LanguageType.LID_SPEAKING
          LanguageSelectionMode.Caption -> LanguageType.CAPTION
          LanguageSelectionMode.PARTICIPANT -> LanguageType.SPEAKING
          LanguageSelectionMode.PRIMARY_LANGUAGE -> LanguageType.PRIMARY_LANGUAGE
          LanguageSelectionMode.SECONDARY_LANGUAGE -> LanguageType.SECONDARY_LANGUAGE
        }
        // Handle participant-specific language setting
        if (currentState.mode == LanguageSelectionMode.PARTICIPANT) {
          // success is true only when the host API exists and returns true. Navigation happens in
          // every outcome, and the host lock check below is skipped.
          participantUserId?.let { userId ->
            val success = AppFacade.getCaptionHostApi()?.setParticipantLanguage(userId, selectedId) == true
            if (success) {
              ZmLog.d(TAG, "saveSelectedLanguage: Successfully set speaking language for participant userId=$userId")
            } else {
              ZmLog.e(TAG, "saveSelectedLanguage: Failed to set speaking language for participant userId=$userId")
            }
          } ?: run {
            ZmLog.e(TAG, "saveSelectedLanguage: participantUserId is null")
          }
          
          // Navigate back to participant page
          navigateBack()
          return@launch
        }
        
        // Check if speaking language is locked by host
        if (languageType == LanguageType.SPEAKING || languageType == LanguageType.LID_SPEAKING) {
          // The lock is read through the injected captionApi. A null captionApi counts as
          // unlocked.
          if (captionApi?.isSpeakingLanguageLocked() == true) {
            ZmLog.e(TAG, "saveSelectedLanguage: Speaking language is locked by host, cannot change")
            return@launch
          }
        }
        
        // Call the appropriate API based on mode
        AppFacade.getCaptionApi()?.let { api ->
          when (languageType) {
            // If AppFacade.getCaptionApi() is null, no write happens, yet navigateBack still runs
            // below.
            LanguageType.SPEAKING, LanguageType.LID_SPEAKING -> {
              api.setSpeakingLanguage(selectedId)
            }
            LanguageType.TRANSLATION -> {
              api.setTranslationLanguage(selectedId)
            }
            // Caption mode stores its choice as the translation language, then applies the caption
            // settings so the change takes effect.
            LanguageType.CAPTION -> {
              ZmLog.d(TAG, "saveSelectedLanguage: LanguageType.CAPTION")
              api.setTranslationLanguage(selectedId)
              api.applyCaptionSettings()
            }

            LanguageType.PRIMARY_LANGUAGE ->{
              api.setPrimaryLanguage(selectedId)
            }
            LanguageType.SECONDARY_LANGUAGE ->{
              api.setSecondaryLanguage(selectedId)
            }
          }
          // Refresh languages after setting an LID speaking or caption language
          when (languageType) {
            // Only these two types re-fetch the language lists after the write.
            LanguageType.LID_SPEAKING, LanguageType.CAPTION -> {
              api.refreshLanguages()
            }
            else -> {}
          }
        }

        // Runs even when the write was skipped for a missing API. For SPEAKING, TRANSLATION,
        // PRIMARY_LANGUAGE and SECONDARY_LANGUAGE, navigateBack does nothing.
        navigateBack()
    }
  }

  override fun onMessageReceived(msg: CaptionMessage) {
    // Not used for set language controller
  }

  override fun onMessagesUpdated(messages: List<CaptionMessage>) {
    // Not used for set language controller
  }

  override fun onCaptionUIStateChanged() {
    ZmLog.d(TAG, "onCaptionUIStateChanged: ")

    captionApi?.isCaptionsDisabled()

    // Unlike navigateBack, every mode leaves this page here. SPEAKING, TRANSLATION,
    // PRIMARY_LANGUAGE and SECONDARY_LANGUAGE return to the language list instead of staying put.
    when (mutableState.value.mode) {
      LanguageSelectionMode.LID_SPEAKING -> captionApi?.navigateToLidSpeaking()
      LanguageSelectionMode.Caption -> captionApi?.navigateToCaption()
      LanguageSelectionMode.SPEAKING,
      LanguageSelectionMode.TRANSLATION,
      LanguageSelectionMode.PRIMARY_LANGUAGE,
      LanguageSelectionMode.SECONDARY_LANGUAGE -> captionApi?.navigateToLanguageList()
      LanguageSelectionMode.PARTICIPANT -> captionApi?.navigateToParticipant()
    }
  }

  /**
   * Supplies the context used to resolve the title strings in initializeLanguageSelection.
   */
  override fun getContext(): Context = appCtx

  public companion object {
    private const val TAG = "ZmSetCaptionLanguageController"
  }
}
