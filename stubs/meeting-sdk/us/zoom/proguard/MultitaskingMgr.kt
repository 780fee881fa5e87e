// Stands in for a missing part of the meeting SDK: the meeting's side-panel container: shows one multitask page over the meeting, with its top bar.
package us.zoom.proguard

import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import us.zoom.uicommon.model.ZmMultitaskingContainerStateEnum

class MultitaskingMgr private constructor() {
    private var activity: FragmentActivity? = null
    private var page: Fragment? = null

    /** Shows the page in the activity's content area; a page already shown is replaced. */
    fun <F> show(activity: FragmentActivity, fragment: F) where F : Fragment, F : MultiTaskContainer {
        dismiss()
        this.activity = activity
        page = fragment
        fragment.setCallback(object : MultiTaskCallback {
            override fun onStart() {}
            override fun getContainerState(): ZmMultitaskingContainerStateEnum? = null
            override fun getStateFor(state: ZmMultitaskingContainerStateEnum): Int = 0
        })
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment, TAG).commitNow()
    }

    fun isShowing(): Boolean = page != null

    fun dismiss() {
        val shown = page ?: return
        page = null
        activity?.supportFragmentManager?.beginTransaction()?.remove(shown)?.commitNowAllowingStateLoss()
        activity = null
    }

    companion object {
        private const val TAG = "MultitaskingPage"
        private val instance = MultitaskingMgr()

        @JvmStatic fun getInstance(): MultitaskingMgr = instance

        /** The view of a page's top bar: the bar itself, or a title line for a bar that is no view. */
        fun topbarViewOf(topbar: MultiTaskTopbarView, parent: ViewGroup): View =
            topbar as? View ?: TextView(parent.context).apply { text = topbar.getTopBarTitle() }
    }
}
