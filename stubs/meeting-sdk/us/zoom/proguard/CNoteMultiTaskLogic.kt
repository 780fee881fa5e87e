// Stands in for a missing part of the meeting SDK: the clinical notes metadata page in the meeting's side panel: its top bar over the page, shown while the meeting asks for it.
package us.zoom.proguard

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import us.zoom.clinical.notes.metadata.viewmodel.CNoteConfEventMgr
import us.zoom.uicommon.model.ZmMultitaskingContainerStateEnum
import us.zoom.unite.logic.UniteLogicBase

// The caller's third argument (false) has no use here.
class CNoteMultiTaskLogic<F : Fragment>(
    private val fragment: F,
    private val dependencies: MultiTaskDependencies<F>,
    option: Boolean,
) {
    private val ui = UniteLogicBase(fragment, dependencies.builder)
    private var callback: MultiTaskCallback? = null
    private var containerState: ZmMultitaskingContainerStateEnum? = null

    fun getCallback(): MultiTaskCallback? = callback

    fun setCallback(callback: MultiTaskCallback?) {
        this.callback = callback
    }

    fun applyState(state: ZmMultitaskingContainerStateEnum, value: Int) {
        containerState = state
    }

    fun onCreate(savedInstanceState: Bundle?) {}

    fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = inflater.context
        val page = ui.onCreateView(inflater, container, savedInstanceState)
        fragment.activity?.let { activity ->
            CNoteConfEventMgr.collectShowOrHideCNoteMetadataUI(activity) { ui.setVisible(it) }
        }
        return LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            addView(MultitaskingMgr.topbarViewOf(dependencies.container.onGetTopbarView(context), this))
            addView(page, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f))
        }
    }

    fun onResume() {}

    fun onPause() {}

    fun onDestroyView() {}

    fun onDestroy() {}

    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {}

    fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {}
}
