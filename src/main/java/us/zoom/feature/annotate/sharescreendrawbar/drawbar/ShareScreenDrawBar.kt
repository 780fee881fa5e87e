/*
 * A horizontal drawing toolbar for screen sharing: a RecyclerView of drawbar items whose clicks
 * either go to the annotation callback found by this view's instance id (undo, redo, clear, tool,
 * color) or to the float window manager that shows the color popup. Callback calls go through
 * getMCallback, so each one does nothing while no callback is registered for the id. initLiveData
 * must be called to receive color, clear and refresh notifications, and each is applied only when
 * handleAnnotationInst accepts its config. Selection, icon and color live on the adapter's
 * DrawbarItem objects and reach the screen through notifyItemChanged.
 */
package us.zoom.feature.annotate.sharescreendrawbar.drawbar

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.RecyclerView
import com.belrozo.uilib.widget.recyclerview.BaseViewHolder
import com.belrozo.uilib.widget.recyclerview.NonScrollableLinearLayoutManager
import com.belrozo.uilib.widget.recyclerview.ZMBaseRecyclerViewAdapter
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.launch
import us.zoom.feature.annotate.sharescreendrawbar.ShareScreenDrawColorViewFloatWindowMgr
import us.zoom.feature.annotate.sharescreendrawbar.view.ShareScreenDrawSelectView
import us.zoom.feature.annotate.toolbar.popup.toolbarpopup.ToolbarColorPopup
import us.zoom.proguard.AnnoInstConfig
import us.zoom.proguard.AnnoManager
import us.zoom.proguard.AnnoViewContainer
import us.zoom.proguard.DensityUtils
import us.zoom.proguard.DrawbarCallback
import us.zoom.proguard.DrawbarItem
import us.zoom.proguard.ToolbarItemsProvider
import us.zoom.proguard.ViewInstHolder
import us.zoom.proguard.ViewInstInfo
import us.zoom.videomeetings.R

/**
 * Every constructor needs the manager, instance info and position provider, so this view can only
 * be created in code, not inflated from XML.
 */
@SuppressLint("ViewConstructor")
class ShareScreenDrawBar @JvmOverloads constructor(
    val ctx: Context,
    val mgr: ShareScreenDrawColorViewFloatWindowMgr?,
    private val instInfo: ViewInstInfo?,
    val mViewCallback: ViewPositionProvider?,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : FrameLayout(ctx, attrs, defStyleAttr), AnnoViewContainer {

    /**
     * Both are assigned in initToolbar during init and are null only before that.
     */
    private var recyclerView: RecyclerView? = null
    private var toolbarAdapter: ToolbarAdapter? = null
    /**
     * Kotlin runs property initializers and init blocks in source order, so this must stay above
     * init; otherwise setViewInstInfo in init would touch a null holder.
     */
    private val viewInstHolder: ViewInstHolder = ViewInstHolder()

    fun interface ViewPositionProvider {
        fun getViewPositionInfo(): ViewPositionInfo?
    }

    /**
     * x and y place the bar on screen, and belowOfBarOffsetY is added only when the color popup
     * opens below the bar.
     */
    data class ViewPositionInfo(
        val x: Int,
        val y: Int,
        val belowOfBarOffsetY: Int,
        val screenWidth: Int,
        val screenHeight: Int,
    )

    override fun setViewInstInfo(viewInstInfo: ViewInstInfo?) {
        viewInstHolder.setViewInstInfo(viewInstInfo)
    }

    override fun handleAnnotationInst(annoInstConfig: AnnoInstConfig?): Boolean {
        return viewInstHolder.handleAnnotationInst(annoInstConfig)
    }

    override fun getViewInstInfo(): ViewInstInfo? {
        return viewInstHolder.getViewInstInfo()
    }

    /**
     * Must also stay above init, because initToolbar attaches it to the adapter.
     */
    private val itemClickListener: ZMBaseRecyclerViewAdapter.OnItemClickListener =
        object : ZMBaseRecyclerViewAdapter.OnItemClickListener {
            override fun onItemClick(adapter: ZMBaseRecyclerViewAdapter<*, out BaseViewHolder>?, view: View?, position: Int) {
                // A click with no view, a foreign adapter or no item at the position is ignored.
                if (view == null) return
                val toolbarAdapter: ToolbarAdapter = adapter as? ToolbarAdapter ?: return
                val item = toolbarAdapter.getItem(position) ?: return
                when (item.name) {
                    // Every non-color button closes the color popup before acting.
                    DrawbarName.undoBtn -> { mgr?.dismiss(); onUndoCallback() }
                    DrawbarName.redoBtn -> { mgr?.dismiss(); onRedoCallback() }
                    DrawbarName.clearBtn -> { mgr?.dismiss(); clearDrawing() }
                    DrawbarName.colorBtn -> {
                        // toggle the color popup; the expand state is applied once the toolbar has been laid out again
                        val shouldExpand = Ref.BooleanRef()
                        val currentMgr = mgr
                        // With a null manager this takes the else branch, but showColorPopup then
                        // returns early and expand is never called.
                        if (currentMgr?.isExpanded == true) {
                            currentMgr.dismiss()
                        } else {
                            shouldExpand.element = true
                            showColorPopup(view)
                        }
                        refreshColorItem()
                        recyclerView?.post {
                            applyExpandState(this@ShareScreenDrawBar, shouldExpand)
                        }
                    }
                    else -> { mgr?.dismiss(); item.toolType?.also { selectTool(it) } }
                }
            }

            private fun applyExpandState(bar: ShareScreenDrawBar, state: Ref.BooleanRef) {
                bar.mgr?.expand(state.element)
            }
        }

    /**
     * Order matters: the instance info must be set before restoreTool looks up the callback, and
     * the adapter must exist before markSelectedTool walks its data.
     */
    init {
        setViewInstInfo(instInfo)
        initToolbar(ctx)
        restoreTool()
    }

    private fun onUndoCallback() {
        getMCallback()?.undo()
    }

    private fun onRedoCallback() {
        getMCallback()?.redo()
    }

    private fun restoreTool() {
        // Without a callback no tool is marked and the color icon keeps its default.
        val callback = getMCallback() ?: return
        // fall back to tool type 1 when the callback reports 0
        val tool = callback.currentTool.takeIf { it != 0 } ?: 1
        selectTool(tool)
        updateColorTool(tool)
    }

    /**
     * Rebinds only the color row, which refreshes its icon and its expanded or collapsed
     * description.
     */
    private fun refreshColorItem() { toolbarAdapter?.data?.forEachIndexed { idx, element -> if (element.name == DrawbarName.colorBtn) toolbarAdapter?.notifyItemChanged(idx) } }

    /**
     * The callback is told first, but the toolbar is marked even when no callback exists.
     */
    private fun selectTool(toolType: Int) {
        getMCallback()?.setTool(toolType)
        markSelectedTool(toolType)
    }

    private fun updateColorTool(toolType: Int) {
        val color = getMCallback()?.colorOf(toolType) ?: return
        val res = lookupColorResource(color) ?: return
        applyColor(color, res)
    }

    private fun markSelectedTool(toolType: Int) {
        // Only rows whose state changes are rebound; switching from tool 1 to tool 2 notifies
        // exactly two rows.
        toolbarAdapter?.data?.forEachIndexed { idx, toolbarItem ->
            val itemToolType = toolbarItem.toolType
            val selected = itemToolType?.let { toolType == it } ?: false
            if (selected) {
                toolbarItem.selected = true
                toolbarAdapter?.notifyItemChanged(idx)
            } else if (toolbarItem.selected) {
                toolbarItem.selected = false
                toolbarAdapter?.notifyItemChanged(idx)
            }
            // The color row is synced to the color the callback holds for the newly selected tool.
            if (toolbarItem.name == DrawbarName.colorBtn) {
                updateColorTool(toolType)
            }
        }
    }

    private fun initToolbar(context: Context) {
        inflate(context, R.layout.zm_layout_share_screen_draw_bar, this)
        recyclerView = findViewById(R.id.rvToolbar)
        toolbarAdapter = ToolbarAdapter(context, ToolbarItemsProvider.getItems()).also { it.setOnItemClickListener(itemClickListener) }
        recyclerView?.apply {
            overScrollMode = View.OVER_SCROLL_NEVER
            // With no item animator, the frequent notifyItemChanged calls rebind rows without
            // change animations.
            itemAnimator = null
            layoutManager = NonScrollableLinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
            adapter = toolbarAdapter
        }
    }

    /**
     * Does nothing when no share screen notifier is available.
     */
    fun initLiveData(lifecycleOwner: LifecycleOwner) {
        val shareScreenNotify = AnnoManager.getShareScreenNotify() ?: return
        lifecycleOwner.lifecycleScope.launch {
            // The three collectors run in parallel, are cancelled when the owner drops below
            // STARTED and restart when it is started again.
            lifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                // The payload is read as a Pair of color and icon resource, the same order
                // applyColor takes.
                launch { shareScreenNotify.annoInstFlow().collect { notifyData -> if (handleAnnotationInst(notifyData.config)) applyColor((notifyData.data as Pair<*, *>).first as Int, (notifyData.data as Pair<*, *>).second as Int) } }
                launch { shareScreenNotify.clearFlow().collect { notifyData -> if (handleAnnotationInst(notifyData.config)) mgr?.dismiss() } }
                launch { shareScreenNotify.colorFlow().collect { notifyData -> if (handleAnnotationInst(notifyData.config)) refreshColorItem() } }
            }
        }
    }

    private fun showColorPopup(view: View) {
        val pvInfo = mViewCallback?.getViewPositionInfo() ?: return
        val manager = mgr ?: return
        val loc = IntArray(2)
        view.getLocationInWindow(loc)
        // in the lower half of the screen the popup opens above the bar, otherwise below it
        val inLowerHalf = pvInfo.y + loc[1] > pvInfo.screenHeight / 2.0f
        // The popup x is the button's center shifted left by 100 dp; with loc[0] 300, x 20, 250 px
        // for 100 dp and width 80 it is 300 + 20 - 250 + 40 = 110.
        val popupX = loc[0] + pvInfo.x - DensityUtils.dp2px(100.0f) + view.width / 2.0f
        // Above the bar the value is the distance from the screen bottom to the button:
        // screenHeight 2000, y 100 and loc[1] 1200 give 700; below it, it is a top coordinate
        // under the bar.
        val popupY = if (inLowerHalf) {
            pvInfo.screenHeight - (pvInfo.y + loc[1])
        } else {
            val barY = pvInfo.y + pvInfo.belowOfBarOffsetY + loc[1] + this.height
            barY
        }
        manager.showAt(getViewInstInfo(), popupX.toInt(), popupY, inLowerHalf)
    }

    /**
     * Each palette row holds a color at index 0 and its icon resource at index 1; the first match
     * wins, and an unknown color yields null, so updateColorTool leaves the icon unchanged.
     */
    private fun lookupColorResource(color: Int): Int? {
        val items = ToolbarColorPopup.getColors()
        for (item in items) {
            if (item[0] == color) return item[1]
        }
        return null
    }

    /**
     * Besides updating the row, this also pushes the color to the callback once for each color row
     * found.
     */
    private fun applyColor(color: Int, axRes: Int) {
        toolbarAdapter?.data?.forEachIndexed { idx, candidate ->
            if (candidate.name == DrawbarName.colorBtn) {
                candidate.iconRes = axRes
                candidate.color = color
                toolbarAdapter?.notifyItemChanged(idx)
                getMCallback()?.setColor(color)
            }
        }
    }

    private fun clearDrawing() {
        getMCallback()?.clearAll()
    }

    /**
     * Looked up on every call, not cached, so it follows the current instance info.
     */
    private fun getMCallback(): DrawbarCallback? {
        return AnnoManager.getCallback(getViewInstInfo()?.id)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // The callback is told whenever the bar enters or leaves a window.
        getMCallback()?.setAttached(true)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        getMCallback()?.setAttached(false)
    }

    /**
     * Inner so binding can read mgr for the expanded state and ctx for labels.
     */
    private inner class ToolbarAdapter(
        context: Context,
        data: MutableList<DrawbarItem>
    ) : ZMBaseRecyclerViewAdapter<DrawbarItem, BaseViewHolder>(R.layout.zm_layout_share_screen_draw_bar_item, data) {
        override fun convert(helper: BaseViewHolder, item: DrawbarItem?) {
            if (item == null) return
            val itemView = helper.itemView
            itemView.isSelected = item.selected
            // Rows with any other view type get only their selected state.
            if (itemView !is ShareScreenDrawSelectView) return
            // The color row shows the chosen color's icon, and its description joins the color
            // label, the item label and the popup's expanded or collapsed state.
            if (item.name == DrawbarName.colorBtn) {
                itemView.setShowColor(item.iconRes)
                val label = DensityUtils.getString(R.string.zm_anno_color_289013)
                itemView.setBottomText(label)
                val isExpanded = mgr?.isExpanded == true
                val expandedState = if (isExpanded) itemView.context.getString(R.string.zm_anno_menu_item_expanded_641902) else itemView.context.getString(R.string.zm_anno_menu_item_collapsed_641902)
                itemView.contentDescription = "$label,${ctx.getString(item.label)},$expandedState"
            } else {
                itemView.setBaseDrawable(item.iconRes)
                val label = ctx.getString(item.label)
                itemView.setBottomText(label)
                itemView.contentDescription = label
            }
        }
    }
}
