/*
 * Restarts title bar action collection each time the fragment's view lifecycle reaches the given
 * state, and cancels it whenever the lifecycle drops below that state.
 */
package us.zoom.zapp.fragment

import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle

internal suspend fun Fragment.repeatTitleBarObserver(
    lifecycleState: Lifecycle.State,
    zappAppComponent: ZappAppComponent
) {
    viewLifecycleOwner.lifecycle.repeatOnLifecycle(lifecycleState) {
        collectTitleBarActions(zappAppComponent)
    }
}
