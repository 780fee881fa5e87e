// Stands in for a missing part of the meeting SDK: the language picker's view model, which tells when a language was picked.
package us.zoom.captions.ui

import androidx.lifecycle.ViewModel
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow

class ZmCaptionSelectLanguageViewModel : ViewModel() {
    private val languageChanged = MutableSharedFlow<Boolean>()

    val languageChangedFlow: SharedFlow<Boolean> = languageChanged
}
