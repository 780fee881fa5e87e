package us.zoom.zapp.fragment

import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle

// Restarts the callback collection each time the view lifecycle reaches mainActiveState.
public suspend fun ZappAppComponent.launchCallBackLifecycle(view: Fragment, mainActiveState: Lifecycle.State) {
    // Suspends until the view is destroyed; collection is cancelled whenever the view drops below
    // mainActiveState.
    view.viewLifecycleOwner.lifecycle.repeatOnLifecycle(mainActiveState) {
        collectCallBackFlows()
    }
}
