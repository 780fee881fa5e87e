/*
 * A Fragment that owns no canvas behaviour of its own and forwards each lifecycle, permission and
 * activity-result callback to a ZMWbCanvasLogic bound to it, after calling the superclass version
 * first, so the logic always sees the fragment's own state already updated.
 */
package us.zoom.component.features.webwhiteboard.ui.canvas

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.compose.runtime.internal.StabilityInferred
import androidx.fragment.app.Fragment

@StabilityInferred(parameters = 0)
open class ZMWbCanvasFragmentKt : Fragment() {

    /**
     * Created once per fragment instance with this fragment as its host, so the logic shares the
     * fragment's lifetime and every callback below reaches the same object.
     */
    private val canvasLogic: ZMWbCanvasLogic = ZMWbCanvasLogic(this)

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        canvasLogic.onActivityResult(requestCode, resultCode, data)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        canvasLogic.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The logic inflates and returns the whole view, so the layout for this screen lives there
        // and not in the fragment.
        return canvasLogic.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onDestroy() {
        super.onDestroy()
        canvasLogic.onDestroy()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        canvasLogic.onDestroyView()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        canvasLogic.onHiddenChanged(hidden)
    }

    override fun onPause() {
        super.onPause()
        canvasLogic.onPause()
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        canvasLogic.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    override fun onResume() {
        super.onResume()
        canvasLogic.onResume()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Instead of forwarding onViewCreated, this starts the logic's navigation work, which runs
        // only after the view from onCreateView exists.
        canvasLogic.executeBusinessForNavigate()
    }
}
