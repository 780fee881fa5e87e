/*
 * Runs open-result collection only while the fragment's view lifecycle is at least
 * mainActiveState, and restarts it each time that state is reached again.
 */
package us.zoom.zapp.fragment

import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle

public suspend fun ZappAppComponent.launchOpenResultCollector(view: Fragment, mainActiveState: Lifecycle.State) {
    view.viewLifecycleOwner.lifecycle.repeatOnLifecycle(mainActiveState) {
        // The qualified this passes the receiving component rather than the coroutine scope of the
        // repeat block.
        collectOpenResultFlow(this@launchOpenResultCollector)
    }
}
