/*
 * Hosts the clinical notes metadata screen as a multitasking container and hands its work to a
 * CNoteMultiTaskLogic created along with the fragment. Lifecycle, activity result and permission
 * callbacks are forwarded to that logic. Container state changes reach the logic only through the
 * callback installed with setCallback, which also supplies the per-state value that applyState
 * receives. Each time the fragment starts, it tells the callback and then re-applies the
 * callback's current container state.
 */
package us.zoom.clinical.notes.metadata.ui.multitask

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import us.zoom.proguard.CNoteMultiTaskLogic
import us.zoom.proguard.MultiTaskCallback
import us.zoom.proguard.MultiTaskContainer
import us.zoom.proguard.MultiTaskDependencies
import com.belrozo.videobox.view.AbsMultitaskingTopbar as MultiTaskTopbarView
import us.zoom.uicommon.fragment.ZMFragment
import us.zoom.uicommon.model.ZmMultitaskingContainerStateEnum
import us.zoom.unite.logic.UniteLogicBuilder

class CNoteMultiTaskFragment : ZMFragment(), MultiTaskContainer {

    /**
     * The fragment is passed both as the container and inside the dependencies, and the view
     * builder starts with its visibility option set to false.
     */
    private val logic = CNoteMultiTaskLogic(
        this,
        MultiTaskDependencies(
            this,
            UniteLogicBuilder.UniteFragmentBuilder(this)
                .setViewVisible(UniteLogicBuilder.UniteFragmentBuilder.VisibilityOptions().setVisible(false))
        ),
        false
    )

    /**
     * A null state, or no callback set yet, drops the change without queuing it, so a state sent
     * before setCallback is lost until the next onStart replays it.
     */
    override fun notifyContainerStateChanged(screenState: ZmMultitaskingContainerStateEnum?) {
        if (screenState == null) return
        val callback = logic.getCallback() ?: return
        logic.applyState(screenState, callback.getStateFor(screenState))
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        logic.onActivityResult(requestCode, resultCode, data)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        logic.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return logic.onCreateView(inflater, container, savedInstanceState)
    }

    /**
     * Logic teardown runs before super here and in onDestroyView, while the creation and resume
     * hooks call super first.
     */
    override fun onDestroy() {
        logic.onDestroy()
        super.onDestroy()
    }

    override fun onDestroyView() {
        logic.onDestroyView()
        super.onDestroyView()
    }

    override fun onGetTopbarView(context: Context): MultiTaskTopbarView {
        return CNoteMultiTaskTopbar(context)
    }

    override fun onPause() {
        super.onPause()
        logic.onPause()
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        logic.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    override fun onResume() {
        super.onResume()
        logic.onResume()
    }

    /**
     * Soft keyboard open and close events are ignored by this container.
     */
    override fun onSofKeyboardOpen() {}

    override fun onSoftKeyboardClosed() {}

    override fun onStart() {
        super.onStart()
        val callback = logic.getCallback() ?: return
        callback.onStart()
        // Replays the callback's current state on every start, so the logic matches the container
        // even if the state changed while stopped.
        notifyContainerStateChanged(callback.getContainerState())
    }

    override fun setCallback(callback: MultiTaskCallback?) {
        logic.setCallback(callback)
    }
}
