// Stands in for a missing part of the meeting SDK: the holder of its view-model factory, on AndroidX ViewModelProvider.
package us.zoom.proguard

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner

class ViewModelFactoryHolder private constructor() {

    // A fragment's view models are its activity's, so the meeting's pieces share one instance.
    fun <T : ViewModel> getViewModel(owner: ViewModelStoreOwner, cls: Class<T>): T {
        val store = if (owner is Fragment) owner.activity ?: owner else owner
        return ViewModelProvider(store)[cls]
    }

    companion object {
        private val instance = ViewModelFactoryHolder()

        @JvmStatic fun getInstance(): ViewModelFactoryHolder = instance
        @JvmStatic fun getFactory(): ViewModelFactoryHolder = instance
        @JvmStatic fun factory(): ViewModelFactoryHolder = instance
    }
}
