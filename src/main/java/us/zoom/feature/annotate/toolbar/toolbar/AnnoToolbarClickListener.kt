/*
 * Routes taps on annotation toolbar items to actions on the given AnnoToolbarContainer. The tapped
 * position is looked up in the adapter, and the item's view name picks which of the container's
 * static helpers to call. Some buttons set a tool type and show a tooltip anchored at the tapped
 * view. Others open a picker, run undo or redo, delete, save or close. A click does nothing unless
 * all of these hold: the adapter is the container's AnnoToolbarAdapter, the item, context and view
 * are non-null, and the switch helper reports no switch in progress.
 */
package us.zoom.feature.annotate.toolbar.toolbar

import android.content.Context
import android.view.View

import com.belrozo.uilib.widget.recyclerview.ZMBaseRecyclerViewAdapter
import com.belrozo.uilib.widget.recyclerview.ZMBaseRecyclerViewHolder

import us.zoom.feature.annotate.toolbar.enums.ToolbarViewName
import us.zoom.proguard.DensityUtils
import us.zoom.proguard.AnnoSelectionState
import us.zoom.proguard.ToolbarItemData
import us.zoom.videomeetings.R

/**
 * A null mContext is accepted but turns every click into a no-op, because the handler checks it
 * before acting.
 */
class AnnoToolbarClickListener(
    private val mContext: Context?,
    private val mController: AnnoToolbarContainer
) : ZMBaseRecyclerViewAdapter.OnItemClickListener {

    override fun onItemClick(
        zmBaseRecyclerViewAdapter: ZMBaseRecyclerViewAdapter<*, out ZMBaseRecyclerViewHolder>?,
        view: View?,
        position: Int
    ) {
        // Safe cast: an adapter of any other type yields null and the click is silently ignored.
        val adapter = zmBaseRecyclerViewAdapter as? AnnoToolbarContainer.AnnoToolbarAdapter
        // Assigned at most once per branch, which Kotlin allows for a val; only the tool-type
        // branches use it.
        val tooltip: String
        if (adapter != null) {
            // Unlike the safe cast above, this cast throws if the item is a non-null object of
            // another type; a null item is allowed and skipped below.
            val data = adapter.getItem(position) as ToolbarItemData?
            if (data != null && mContext != null && view != null) {
                // Clicks are ignored while the toolbar is switching
                if (!AnnoToolbarContainer.getSwitchHelper(mController).isSwitching()) {
                    // Identity comparison on enum constants behaves the same as equality. A view
                    // name not matched by any branch falls through and does nothing.
                    if (data.getViewName() === ToolbarViewName.selectBtn) {
                        // The tool-type branches first set the tool type, then show a tooltip
                        // whose text is read from a string resource.
                        AnnoToolbarContainer.setToolType(mController, 9)
                        tooltip = DensityUtils.getString(R.string.zm_anno_select_289013)
                        AnnoToolbarContainer.showToolTip(mController, view, tooltip)
                    } else if (data.getViewName() === ToolbarViewName.stampBtn) {
                        // The picker branches pass the context and the tapped view so the picker
                        // can be anchored; they set no tool type here.
                        AnnoToolbarContainer.showStampPicker(mController, mContext, view)
                    } else if (data.getViewName() === ToolbarViewName.penBtn) {
                        AnnoToolbarContainer.showPenPicker(mController, mContext, view)
                    } else if (data.getViewName() === ToolbarViewName.textBtn) {
                        AnnoToolbarContainer.setToolType(mController, 5)
                        tooltip = DensityUtils.getString(R.string.zm_anno_text_289013)
                        AnnoToolbarContainer.showToolTip(mController, view, tooltip)
                    } else if (data.getViewName() === ToolbarViewName.spotLightBtn) {
                        AnnoToolbarContainer.setToolType(mController, 3)
                        tooltip = DensityUtils.getString(R.string.zm_anno_btn_spotlight)
                        AnnoToolbarContainer.showToolTip(mController, view, tooltip)
                    } else if (data.getViewName() === ToolbarViewName.eraserBtn) {
                        AnnoToolbarContainer.setToolType(mController, 7)
                        tooltip = DensityUtils.getString(R.string.zm_anno_erase_289013)
                        AnnoToolbarContainer.showToolTip(mController, view, tooltip)
                    } else if (data.getViewName() === ToolbarViewName.pickColorBtn) {
                        AnnoToolbarContainer.showColorPicker(mController, mContext, view)
                    } else if (data.getViewName() === ToolbarViewName.redoBtn) {
                        AnnoToolbarContainer.redo(mController)
                    } else if (data.getViewName() === ToolbarViewName.undoBtn) {
                        AnnoToolbarContainer.undo(mController)
                    } else if (data.getViewName() === ToolbarViewName.deleBtn) {
                        val selectionState: AnnoSelectionState? =
                            AnnoToolbarContainer.getSelectionState(mController)
                        // With an active selection the user gets a delete menu. Without one, the
                        // delete runs at once with argument 1 and no menu is shown.
                        if (selectionState != null && selectionState.hasSelection()) {
                            AnnoToolbarContainer.showDeleteMenu(mController, mContext, view)
                        } else {
                            AnnoToolbarContainer.performDelete(mController, 1)
                        }
                    } else if (data.getViewName() === ToolbarViewName.saveBtn) {
                        // Saving is the only non-picker action that needs the context.
                        AnnoToolbarContainer.saveAnnotation(mController, mContext)
                    } else if (data.getViewName() === ToolbarViewName.closeBtn) {
                        AnnoToolbarContainer.closeToolbar(mController)
                    }
                }
            }
        }
    }
}
