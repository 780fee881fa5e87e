// Stands in for a missing part of the meeting SDK: finds the meeting screen's view models by class name.
package us.zoom.proguard

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class ConfViewModelManager private constructor() {
    @Suppress("UNCHECKED_CAST")
    fun getViewModel(activity: FragmentActivity?, className: String): ViewModel? {
        activity ?: return null
        return ViewModelProvider(activity)[Class.forName(className) as Class<ViewModel>]
    }

    companion object {
        private val instance = ConfViewModelManager()

        @JvmStatic fun getInstance(): ConfViewModelManager = instance
    }
}
