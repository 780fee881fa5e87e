package us.zoom.clinical.notes.metadata.viewmodel

import androidx.lifecycle.ViewModel
import us.zoom.proguard.ViewModelRegistry

abstract class CNoteViewModelBase : ViewModel() {

    init {
        // Keep track of this view model until it is cleared.
        ViewModelRegistry.viewModels().add(this)
    }

    /**
     * Pairs with the add in init, so the registry holds only instances not yet cleared.
     */
    override fun onCleared() {
        super.onCleared()
        ViewModelRegistry.viewModels().remove(this)
    }
}
