// Stands in for a missing part of the meeting SDK: the service locator through which the caption pages reach the caption
// API, their controllers, the caption event dispatch and the caption host's navigator.
package us.zoom.proguard

import us.zoom.component.clientbase.uicore.compose.ZmAbsComposePage
import us.zoom.component.features.captions.controller.LanguageSelectionMode
import us.zoom.component.features.captions.page.ZmSetCaptionLanguagePage

object AppFacade {
    val instance: AppFacade get() = this

    private val component by lazy { CaptionComponent(AppContextProvider.getContext()) }
    private val captionControllerFactory by lazy { CaptionControllerFactory(component) }
    private val captionNavigator = CaptionNavigator()

    fun uiComponent(): AppFacade = this

    fun getComponentProvider(): AppFacade = this

    fun navigator(): CaptionNavigator = captionNavigator

    fun getNavigator(): CaptionNavigator = captionNavigator

    fun getCaptionComponent(): CaptionComponent = component

    fun controllerFactory(): CaptionControllerFactory = captionControllerFactory

    fun getCaptionApi(): CaptionApi? = component.captionApi

    fun getCaptionHostApi(): CaptionApi? = component.captionApi

    fun getCaptionStateProvider(): CaptionApi? = component.captionApi

    fun getLanguageDataApi(): CaptionApi? = component.captionApi

    fun openSpeakingLanguageSelector(host: CaptionHost, parent: ZmAbsComposePage) =
        openLanguageSelector(host, parent, LanguageSelectionMode.SPEAKING)

    fun openTranslationLanguageSelector(host: CaptionHost, parent: ZmAbsComposePage) =
        openLanguageSelector(host, parent, LanguageSelectionMode.TRANSLATION)

    fun openCaptionLanguageSelector(host: CaptionHost, parent: ZmAbsComposePage) =
        openLanguageSelector(host, parent, LanguageSelectionMode.Caption)

    private fun openLanguageSelector(host: CaptionHost, parent: ZmAbsComposePage, mode: LanguageSelectionMode) =
        captionNavigator.open(
            ZmSetCaptionLanguagePage(captionControllerFactory.createSetCaptionLanguageController(), host, parent, mode),
        )
}
