/*
 * Ties page state collection to the fragment's view lifecycle rather than to the fragment itself.
 */
package us.zoom.zapp.fragment

import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle

internal suspend fun Fragment.repeatUIObserver(
    lifecycleState: Lifecycle.State,
    zappAppComponent: ZappAppComponent
) {
    // The block starts when the view lifecycle reaches lifecycleState and is cancelled when it
    // falls below, then restarts on the next rise.
    viewLifecycleOwner.lifecycle.repeatOnLifecycle(lifecycleState) {
        collectPageStates(zappAppComponent)
    }
}
