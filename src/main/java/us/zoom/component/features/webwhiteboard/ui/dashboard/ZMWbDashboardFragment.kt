package us.zoom.component.features.webwhiteboard.ui.dashboard

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.compose.runtime.internal.StabilityInferred
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager

import us.zoom.uicommon.fragment.ZMDialogFragment
import us.zoom.videomeetings.R

/**
 * Dialog version of the whiteboard dashboard that forwards each lifecycle, permission and
 * activity-result callback to a ZMWbDashboardLogic after calling the superclass. The companion
 * shows and dismisses it by one shared tag, so dismiss finds exactly the instance that show added.
 */
@StabilityInferred(parameters = 0)
internal class ZMWbDashboardFragment : ZMDialogFragment() {

    /**
     * Bound to this dialog once at construction, so every forwarded callback reaches the same
     * logic object.
     */
    private val dashboardLogic = ZMWbDashboardLogic(this)

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        dashboardLogic.onActivityResult(requestCode, resultCode, data)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Sets a no-title dialog style before the logic's onCreate runs, ahead of the dialog being
        // created.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.ZMDialog_NoTitle)
        dashboardLogic.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The logic builds and returns the dialog's content view.
        return dashboardLogic.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onDestroy() {
        super.onDestroy()
        dashboardLogic.onDestroy()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        dashboardLogic.onDestroyView()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        dashboardLogic.onHiddenChanged(hidden)
    }

    override fun onPause() {
        super.onPause()
        dashboardLogic.onPause()
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        dashboardLogic.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    override fun onResume() {
        super.onResume()
        dashboardLogic.onResume()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Starts the logic's navigation work once the content view exists.
        dashboardLogic.executeBusinessForNavigate()
    }

    companion object {
        private const val TAG = "ZMWbDashboardFragment"

        /**
         * Returns the result of ZMDialogFragment.dismiss for the fragment under TAG, so callers
         * can tell whether that call reported a dismissal.
         */
        fun dismiss(fragmentManager: FragmentManager?): Boolean {
            return ZMDialogFragment.dismiss(fragmentManager, TAG)
        }

        /**
         * Builds an empty argument bundle and lets shouldShow decide from the manager, TAG and
         * that bundle; a new dialog is created and given the bundle only when it returns true.
         */
        fun show(fragmentManager: FragmentManager?) {
            val args = Bundle()
            if (shouldShow(fragmentManager, TAG, args)) {
                val fragment = ZMWbDashboardFragment()
                fragment.arguments = args
                // showNow adds the dialog and runs the transaction at once under TAG, which is the
                // same tag dismiss uses to find it.
                fragment.showNow(fragmentManager!!, TAG)
            }
        }
    }
}
