// Stands in for a missing part of the meeting SDK: the registry of the open sidecar pages' view models.
package us.zoom.proguard

import androidx.lifecycle.ViewModel

class SidecarViewModelRegistry private constructor() {
    private val viewModels = mutableListOf<ViewModel>()

    fun register(viewModel: ViewModel) {
        if (viewModel !in viewModels) viewModels.add(viewModel)
    }

    fun unregister(viewModel: ViewModel) {
        viewModels.remove(viewModel)
    }

    companion object {
        private val instance = SidecarViewModelRegistry()

        @JvmStatic fun getInstance(): SidecarViewModelRegistry = instance
    }
}
