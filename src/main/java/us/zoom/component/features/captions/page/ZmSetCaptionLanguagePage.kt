/*
 * Compose page that lists caption languages and sends the user's actions to a
 * ZmSetCaptionLanguageController. MainPage reads the controller's state flow with lifecycle
 * awareness and renders LanguageSelectionContent from it. Back, language tap and save each become
 * a single controller call. When the page is added to the screen, it first gives the controller
 * the host and then starts language selection in the mode passed to the constructor.
 */
package us.zoom.component.features.captions.page

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import us.zoom.component.clientbase.uicore.compose.ZmAbsComposePage
import us.zoom.component.features.captions.controller.LanguageSelectionMode
import us.zoom.component.features.captions.controller.ZmSetCaptionLanguageController
import us.zoom.proguard.CaptionHost
import us.zoom.proguard.LanguageSelectionContent
import us.zoom.proguard.ZmLog

/**
 * Set Caption Language Page - Compose implementation
 */
class ZmSetCaptionLanguagePage(
    controller: ZmSetCaptionLanguageController,
    host: CaptionHost,
    parent: ZmAbsComposePage?,
    private val uiMode: LanguageSelectionMode
) : ZmAbsComposePage(controller, host, parent) {

    /**
     * The constructor parameters are plain parameters, not properties, so they are copied into
     * fields to be reachable from MainPage and onAddToScreen.
     */
    private val mController = controller
    private val mHost = host
    private val mParentPage = parent
    
    @Composable
    override fun MainPage() {
        super.MainPage()
        
        // Collect UI state
        val uiState by mController.state.collectAsStateWithLifecycle()
        
        ZmLog.log(TAG, "MainPage - UI State: $uiState")
        
        // Direct language selection content
        LanguageSelectionContent(
            uiState = uiState,
            onBackClick = {
                ZmLog.log(TAG, "onBackClick")
                mController.navigateBack()
            },
            onLanguageClick = { languageItem ->
                ZmLog.log(TAG, "onLanguageClick: ${languageItem.name}")
                // Extract language ID and delegate to controller
                mController.selectLanguage(languageItem.id)
            },
            onSaveClick = {
                ZmLog.log(TAG, "onSaveClick")
                // Delegate to controller to save the selected language
                mController.saveSelectedLanguage()
            }
        )
        
        // MainPage-specific effects
        LaunchedEffect(uiState.mode) {
            // Keyed on uiState.mode, this effect runs only when the mode changes, not on every
            // recomposition caused by other state updates.
            ZmLog.log(TAG, "Language selection mode changed: ${uiState.mode}")
        }
    }
    
    companion object {
        private const val TAG = "ZmSetCaptionLanguagePage"
    }
    
    /**
     * The host is set before initialization so that it is already in place when
     * initializeLanguageSelection runs.
     */
    override fun onAddToScreen() {
        super.onAddToScreen()
        // Pass the host to the controller
        mController.setHost(mHost)
        // Initialize language selection mode
        mController.initializeLanguageSelection(uiMode)
    }
}
