// Stands in for a missing part of the meeting SDK: the captions module, which hands out its view model factories.
package us.zoom.captions

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import us.zoom.captions.ui.ZmCaptionSelectLanguageViewModel
import us.zoom.captions.ui.ZmCaptionsSettingViewModel

class ZmCaptionServiceImpl private constructor() {
    class CaptionDIContainer {
        fun provideSettingViewModelFactory(): ViewModelProvider.Factory = factory { ZmCaptionsSettingViewModel() }

        fun provideSelectLanguageViewModelFactory(): ViewModelProvider.Factory = factory { ZmCaptionSelectLanguageViewModel() }

        private fun factory(create: () -> ViewModel) = object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T = create() as T
        }
    }

    val captionDIContainer = CaptionDIContainer()

    companion object {
        private val instance = ZmCaptionServiceImpl()

        @JvmStatic fun getInstance(): ZmCaptionServiceImpl = instance
    }
}
