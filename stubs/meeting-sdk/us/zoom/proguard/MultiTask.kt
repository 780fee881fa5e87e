// Stands in for a missing part of the meeting SDK: a page shown in the meeting's side-panel container, and what the container gives it.
package us.zoom.proguard

import android.content.Context
import androidx.fragment.app.Fragment
import us.zoom.uicommon.model.ZmMultitaskingContainerStateEnum
import us.zoom.unite.logic.UniteLogicBuilder

interface MultiTaskContainer {
    fun notifyContainerStateChanged(screenState: ZmMultitaskingContainerStateEnum?)
    fun onGetTopbarView(context: Context): MultiTaskTopbarView
    fun onSofKeyboardOpen()
    fun onSoftKeyboardClosed()
    fun setCallback(callback: MultiTaskCallback?)
}

// The container's side: its state, and what a page should do in each state.
interface MultiTaskCallback {
    fun onStart()
    fun getContainerState(): ZmMultitaskingContainerStateEnum?
    fun getStateFor(state: ZmMultitaskingContainerStateEnum): Int
}

class MultiTaskDependencies<F : Fragment>(
    val container: MultiTaskContainer,
    val builder: UniteLogicBuilder.UniteFragmentBuilder<F>,
)
