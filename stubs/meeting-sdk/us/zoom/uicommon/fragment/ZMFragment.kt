// Stands in for a missing part of the meeting SDK: the base of its fragments.
package us.zoom.uicommon.fragment

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

open class ZMFragment : Fragment() {
    // Type 2 is the fragment's own child manager; any other type the manager that holds it.
    fun getFragmentManagerByType(type: Int): FragmentManager =
        if (type == 2) childFragmentManager else parentFragmentManager

    // Ends the hosting screen with the given result.
    fun finishActivity(resultCode: Int) {
        activity?.run { setResult(resultCode); finish() }
    }

    // True until the first onResume has run.
    protected var mIsFirstOnResumed = true
        private set

    override fun onResume() {
        super.onResume()
        mIsFirstOnResumed = false
    }

    @Suppress("DEPRECATION")
    fun zm_requestPermissions(permissions: Array<String>, requestCode: Int) = requestPermissions(permissions, requestCode)
}
