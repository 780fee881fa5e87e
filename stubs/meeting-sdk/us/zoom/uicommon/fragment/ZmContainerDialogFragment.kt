// Stands in for a missing part of the meeting SDK: a dialog that shows one fragment, named by its class, inside it.
package us.zoom.uicommon.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.FragmentManager

class ZmContainerDialogFragment : ZMDialogFragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        FrameLayout(inflater.context).apply { id = View.generateViewId() }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (savedInstanceState != null) return
        val args = requireArguments()
        val className = args.getString(ARG_FRAGMENT) ?: return dismissAllowingStateLoss()
        val child = childFragmentManager.fragmentFactory.instantiate(requireContext().classLoader, className)
        child.arguments = args.getBundle(ARG_ARGS)
        childFragmentManager.beginTransaction().add(view.id, child, className).commitNow()
    }

    companion object {
        private const val ARG_FRAGMENT = "container_fragment"
        private const val ARG_ARGS = "container_args"

        @JvmStatic fun show(fragmentManager: FragmentManager, fragmentClass: String, args: Bundle?) {
            if (fragmentManager.isStateSaved) return
            ZmContainerDialogFragment().apply {
                arguments = Bundle().apply {
                    putString(ARG_FRAGMENT, fragmentClass)
                    putBundle(ARG_ARGS, args)
                }
            }.show(fragmentManager, fragmentClass)
        }
    }
}
