package us.zoom.zapp.fragment

import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle

// Collects action sheet actions while the fragment's view lifecycle is at least in the given state.
internal suspend fun ZappAppComponent.observeActionSheetViewModel(
    fragment: Fragment,
    mainActiveState: Lifecycle.State
) {
    fragment.run {
        // Collection is cancelled when the view drops below the state and restarted on return.
        viewLifecycleOwner.lifecycle.repeatOnLifecycle(mainActiveState) {
            collectActionSheetActions()
        }
    }
}
