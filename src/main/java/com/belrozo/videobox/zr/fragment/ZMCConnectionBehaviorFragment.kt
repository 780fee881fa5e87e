/*
 * Shows a single-choice list of connection behaviors stored as integer policy 107. onViewCreated
 * builds the top bar, adapter and recycler, then loadBehaviorItems reads the policy and fills
 * items, marking the entry with the matching value as selected. onItemClick moves the selection,
 * writes the new value to the policy at once and refreshes only the rows that changed. Back,
 * cancel and dialog dismissal all go through exitPage, which notifies the activity-scoped view
 * model and finishes the fragment.
 */
package com.belrozo.videobox.zr.fragment

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.compose.runtime.internal.StabilityInferred
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView

import com.belrozo.videobox.SimpleActivity
import com.belrozo.videobox.util.ZMPolicyDataHelper

import us.zoom.prism.recyclerview.ZMPrismLinearLayoutManager
import us.zoom.prism.topbar.ZMPrismDefaultTopBar
import us.zoom.proguard.AccessibilityUtils
import us.zoom.proguard.ConnectionBehaviorAdapter
import us.zoom.proguard.ConnectionBehaviorItem
import us.zoom.proguard.ConnectionBehaviorUtils
import us.zoom.proguard.ConnectionBehaviorViewModel
import us.zoom.uicommon.activity.ZMActivity
import us.zoom.uicommon.fragment.ZMDialogFragment
import us.zoom.videomeetings.R

@StabilityInferred(parameters = 0)
class ZMCConnectionBehaviorFragment : ZMDialogFragment(), ConnectionBehaviorAdapter.OnItemClickListener {
    var items: MutableList<ConnectionBehaviorItem> = ArrayList()
    var adapter: ConnectionBehaviorAdapter? = null
    /**
     * Stays 0 if the policy query fails, so an item whose value is 0 then shows as selected.
     */
    var selectedBehavior: Int = 0
    /**
     * Set at the end of onViewCreated; while it is null, exitPage skips onExit.
     */
    var viewModel: ConnectionBehaviorViewModel? = null

    companion object {
        const val TAG: String = "ZMCConnectionBehaviorFragment"

        fun show(activity: ZMActivity, requestCode: Int) {
            // The argument bundle is empty. The fragment is opened by class name inside
            // SimpleActivity, and requestCode is passed straight through.
            val data = Bundle()
            SimpleActivity.show(
                activity,
                ZMCConnectionBehaviorFragment::class.java.name,
                data,
                requestCode,
                3,
                false,
                0
            )
        }
    }

    private fun loadBehaviorItems() {
        val curResult = ZMPolicyDataHelper.getInstance().queryIntPolicy(107)
        if (curResult.isSuccess) {
            selectedBehavior = curResult.result
        }

        // Cleared first so that a repeated load replaces the entries instead of appending
        // duplicates.
        items.clear()
        ConnectionBehaviorUtils.getBehaviorItems().forEach { value ->
            items.add(
                ConnectionBehaviorItem(
                    value = value,
                    label = getString(ConnectionBehaviorUtils.getBehaviorLabelRes(value)),
                    selected = selectedBehavior == value
                )
            )
        }
        adapter?.setItems(items)
    }

    private fun exitPage() {
        viewModel?.onExit()
        finishFragment(0)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.zm_fragment_device_connection_behavior, container, false)
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        exitPage()
    }

    override fun onItemClick(view: View, position: Int) {
        // Tapping the row that is already selected does nothing: no policy write, no announcement
        // and no refresh.
        if (!items[position].selected) {
            // Taken before any flag changes. It is -1 when no row was selected, for example when
            // the stored value matched no item.
            val oldPosition = items.indexOfFirst { it.selected }
            for ((index, item) in items.withIndex()) {
                item.selected = index == position
                if (item.selected) {
                    selectedBehavior = item.value
                    // The policy is written on every change, not when the page closes.
                    ZMPolicyDataHelper.getInstance().setIntPolicy(107, selectedBehavior)

                    // The activity check keeps getString, which needs an attached fragment, from
                    // running after the fragment is detached.
                    if (activity != null && AccessibilityUtils.isAccessibilityEnabled(context)) {
                        AccessibilityUtils.announceForAccessibility(
                            view,
                            "${item.label} ${getString(R.string.zm_accessibility_icon_item_selected_19247)}"
                        )
                    }
                }
            }
            // Example: moving the selection from row 2 to row 0 refreshes rows 2 and 0. With no
            // prior selection, only the new row is refreshed.
            if (oldPosition >= 0) {
                adapter?.notifyItemChanged(oldPosition)
            }
            adapter?.notifyItemChanged(position)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val behaviorRecycler: RecyclerView = view.findViewById(R.id.behaviorRecycler)
        val topBar: ZMPrismDefaultTopBar? = view.findViewById(R.id.behaviorTopBar)

        topBar?.setActionListener(object : ZMPrismDefaultTopBar.ActionListener {
            override fun onBack() {
                super.onBack()
                exitPage()
            }
            override fun onCancel() {
                super.onCancel()
                exitPage()
            }
        })

        val hasAccessibility = AccessibilityUtils.isAccessibilityEnabled(context)
        adapter = ConnectionBehaviorAdapter(hasAccessibility).apply {
            setOnItemClickListener(this@ZMCConnectionBehaviorFragment)
        }
        val layoutManager = ZMPrismLinearLayoutManager(requireContext())
        behaviorRecycler.setLayoutManager(layoutManager)

        if (hasAccessibility) {
            adapter?.let {
                behaviorRecycler.setItemAnimator(null)
                // setHasStableIds throws once the adapter has registered observers, so it must run
                // before setAdapter below.
                it.setHasStableIds(true)
                layoutManager.bindAdapter(
                    ZMPrismLinearLayoutManager.AdapterBinding(layoutManager, it)
                )
            }
        }
        behaviorRecycler.setAdapter(adapter)

        // Runs after the adapter exists so that setItems reaches it; before that point
        // adapter?.setItems would be skipped.
        loadBehaviorItems()

        // Scoped to the activity, so other fragments of the same activity get this same instance.
        // NewInstanceFactory needs a no-argument constructor.
        viewModel = ViewModelProvider(
            requireActivity(),
            ViewModelProvider.NewInstanceFactory()
        ).get(ConnectionBehaviorViewModel::class.java)
    }
}
