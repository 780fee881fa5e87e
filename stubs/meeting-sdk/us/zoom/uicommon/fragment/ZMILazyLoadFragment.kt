// Stands in for a missing part of the meeting SDK: a fragment that loads its data when it is first shown, and gives page callbacks.
package us.zoom.uicommon.fragment

import android.os.Bundle
import android.view.View
import us.zoom.proguard.PageLifecycleListener

abstract class ZMILazyLoadFragment : ZMFragment() {
    private var loaded = false

    // Runs once, on the first resume.
    abstract fun lazyLoadData()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        (this as? PageLifecycleListener)?.onPageCreate()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (this as? PageLifecycleListener)?.onPageViewCreated(view)
    }

    override fun onResume() {
        super.onResume()
        if (!loaded) {
            loaded = true
            lazyLoadData()
        }
        (this as? PageLifecycleListener)?.onPageResume()
    }

    override fun onPause() {
        (this as? PageLifecycleListener)?.onPagePause()
        super.onPause()
    }

    override fun onDestroy() {
        (this as? PageLifecycleListener)?.onPageDestroy()
        super.onDestroy()
    }
}
