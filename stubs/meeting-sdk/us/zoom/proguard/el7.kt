// Stands in for a missing part of the meeting SDK: the registry of the open sidecar pages' view models (c adds, d removes).
package us.zoom.proguard

import androidx.lifecycle.ViewModel

class el7 private constructor() {
    private val viewModels = mutableListOf<ViewModel>()

    fun c(viewModel: ViewModel) {
        if (viewModel !in viewModels) viewModels.add(viewModel)
    }

    fun d(viewModel: ViewModel) {
        viewModels.remove(viewModel)
    }

    companion object {
        private val instance = el7()

        @JvmStatic fun a(): el7 = instance
    }
}
