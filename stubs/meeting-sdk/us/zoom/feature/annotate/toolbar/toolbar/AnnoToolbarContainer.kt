// Stands in for a missing part of the meeting SDK: the annotation toolbar's container view. It shows nothing, the entry
// point or the bar of tool buttons, binds the event hub's flows to its collectors for a lifecycle owner and hands the
// buttons' actions to the annotation's toolbar callback.
package us.zoom.feature.annotate.toolbar.toolbar

import android.content.Context
import android.graphics.Color
import android.graphics.Rect
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.PopupMenu
import android.widget.TextView
import android.widget.Toast
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.belrozo.uilib.widget.recyclerview.BaseViewHolder
import com.belrozo.uilib.widget.recyclerview.ZMBaseRecyclerViewAdapter
import kotlinx.coroutines.launch
import us.zoom.component.businessline.meeting.feature.annotate.uicallbackimpl.AnnoToolbarBizCallbakcImpl
import us.zoom.component.businessline.meeting.feature.annotate.uicallbackimpl.AnnoToolbarCallbackImpl
import us.zoom.component.sdk.annotatedef.def.AnnoUIState
import us.zoom.feature.annotate.toolbar.enums.ToolbarViewName
import us.zoom.proguard.AnnoBizRegistry
import us.zoom.proguard.AnnoSelectionState
import us.zoom.proguard.AnnoToolbarBizCallback
import us.zoom.proguard.AnnoToolbarCallback
import us.zoom.proguard.ToolbarItemData
import us.zoom.proguard.ViewInstInfo
import us.zoom.videomeetings.R
import us.zoom.videomeetings.databinding.ZmAnnoToolbarContainerBinding

class AnnoToolbarContainer @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    /** Keeps the bar inside this container once it is laid out. */
    class StickyHelper(private val container: AnnoToolbarContainer) {
        var target: View? = null
            private set

        fun attach(view: View) {
            target = view
            val maxX = (container.width - view.width).coerceAtLeast(0).toFloat()
            val maxY = (container.height - view.height).coerceAtLeast(0).toFloat()
            view.translationX = view.translationX.coerceIn(0f, maxX)
            view.translationY = view.translationY.coerceIn(0f, maxY)
        }
    }

    /** True while the toolbar moves between its states; clicks are ignored meanwhile. */
    class SwitchHelper {
        var switching = false

        fun isSwitching(): Boolean = switching
    }

    /** The presenter's tool choice, cleared on a reset. */
    inner class Presenter {
        fun reset() {
            toolType = 0
            color = null
            selectionState = null
        }
    }

    /** Whether the local user presents; a viewer never keeps the bar open. */
    inner class PresenterState {
        var isPresenter = false
            private set

        fun update() {
            isPresenter = callback?.isPresenter() == true
            if (!isPresenter && uiState == AnnoUIState.SHOW_BAR) uiState = AnnoUIState.SHOW_POINT
        }
    }

    class AnnoToolbarAdapter(data: MutableList<ToolbarItemData>) :
        ZMBaseRecyclerViewAdapter<ToolbarItemData, BaseViewHolder>(R.layout.zm_anno_toolbar_item, data) {
        var selectedName: ToolbarViewName? = null

        override fun convert(helper: BaseViewHolder, item: ToolbarItemData?) {
            if (item == null) return
            (helper.itemView as TextView).setText(item.label)
            helper.itemView.isSelected = item.getViewName() == selectedName
        }
    }

    val binding = ZmAnnoToolbarContainerBinding.inflate(LayoutInflater.from(context), this, true)
    private val stickyHelper = StickyHelper(this)
    private val switchHelper = SwitchHelper()
    private val adapter = AnnoToolbarAdapter(mutableListOf())

    val presenter = Presenter()
    val presenterState = PresenterState()
    var callback: AnnoToolbarCallback? = null
    var bizCallback: AnnoToolbarBizCallback? = null
    var viewInstInfo: ViewInstInfo? = null
        private set
    var toolType = 0
    var color: Int? = null
        private set
    var selectionState: AnnoSelectionState? = null
    var rect: Rect? = null
        private set

    val toolProvider: AnnoToolbarCallback?
        get() = callback

    var uiState = AnnoUIState.SHOW_NONE
        set(value) {
            switchHelper.switching = true
            when (value) {
                AnnoUIState.SHOW_BAR -> bizCallback?.notifyBeforeToBar(viewInstInfo)
                AnnoUIState.SHOW_POINT -> bizCallback?.notifyBeforeToPoint(viewInstInfo)
                AnnoUIState.SHOW_NONE -> bizCallback?.notifyBeforeToNone(viewInstInfo)
            }
            field = value
            binding.flReallyBar.visibility = if (value == AnnoUIState.SHOW_BAR) VISIBLE else GONE
            binding.btnAnnoPoint.visibility = if (value == AnnoUIState.SHOW_POINT) VISIBLE else GONE
            if (value == AnnoUIState.SHOW_BAR) refresh()
            switchHelper.switching = false
        }

    init {
        binding.rvToolbar.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        binding.rvToolbar.adapter = adapter
        adapter.setOnItemClickListener(AnnoToolbarClickListener(context, this))
        binding.btnAnnoPoint.setOnClickListener { uiState = AnnoUIState.SHOW_BAR }
        binding.moreBtn.visibility = GONE
        uiState = AnnoUIState.SHOW_NONE
    }

    /** Follows the event hub and the view's screen rect while [owner] is started. */
    fun bind(owner: LifecycleOwner, viewInstInfo: ViewInstInfo?) {
        this.viewInstInfo = viewInstInfo
        addOnLayoutChangeListener(AnnoToolbarLayoutListener(this))
        owner.lifecycleScope.launch { BindLifecyclerOwnerBlock(owner, this@AnnoToolbarContainer)() }
        owner.lifecycleScope.launch { ViewInstInfoBindBlock(owner, viewInstInfo, this@AnnoToolbarContainer)() }
        bizCallback?.bindView(this)
    }

    // The annotation container binds the toolbar to its view instance and its lifecycle owner, and gives it the text menu's settings.
    var textMenuConfig: us.zoom.proguard.TextMenuConfig? = null
        private set

    fun bindViewInstInfo(owner: LifecycleOwner, viewInstInfo: ViewInstInfo?) {
        this.viewInstInfo = viewInstInfo
        // The buttons act on this instance's annotation; the business that annotates says whether the entry shows.
        if (viewInstInfo != null) {
            callback = AnnoToolbarCallbackImpl(viewInstInfo.annoInstConfig, owner.lifecycleScope)
            bizCallback = AnnoBizRegistry.find(viewInstInfo.bizType)?.let { AnnoToolbarBizCallbakcImpl(it, owner.lifecycleScope) }
        }
        owner.lifecycleScope.launch { ViewInstInfoBindBlock(owner, viewInstInfo, this@AnnoToolbarContainer)() }
    }

    fun bindLifecycleOwner(owner: LifecycleOwner) {
        addOnLayoutChangeListener(AnnoToolbarLayoutListener(this))
        owner.lifecycleScope.launch { BindLifecyclerOwnerBlock(owner, this@AnnoToolbarContainer)() }
        bizCallback?.bindView(this)
    }

    fun clearViewInstInfo() {
        viewInstInfo = null
    }

    fun setConfigSaver(config: us.zoom.proguard.TextMenuConfig) {
        textMenuConfig = config
    }

    /** Events for no instance are for every toolbar; others only for this view's instance. */
    fun isEventAllowed(key: Any?): Boolean {
        val info = viewInstInfo ?: return key == null
        return key == null || key == info || key == info.annoInstConfig || key == info.viewId
    }

    fun shouldHandle(source: Any?): Boolean = isEventAllowed(source)

    /** A tool chosen by the engine is applied while the bar is open. */
    fun shouldApplyTool(): Boolean = uiState == AnnoUIState.SHOW_BAR

    fun updateColor(colorValid: Boolean, color: Int) {
        if (colorValid) this.color = color
    }

    fun refresh() {
        val cb = callback
        adapter.selectedName = ToolbarViewName.entries.firstOrNull { toolTypeOf(it) == toolType }
        adapter.setNewData(ToolbarViewName.entries.filter { cb == null || cb.isToolbarViewVisible(it) }.map {
            ToolbarItemData(it, labelOf(it))
        })
    }

    fun resetToolbar() {
        toolType = 0
        selectionState = null
        refresh()
    }

    /** State numbers follow [AnnoUIState]: 0 none, 1 entry point, 2 bar. */
    fun updateState(state: Int) {
        uiState = AnnoUIState.entries.getOrElse(state) { AnnoUIState.SHOW_NONE }
    }

    fun updateRect(rect: Rect) {
        this.rect = rect
        translationX = rect.left.toFloat()
        translationY = rect.top.toFloat()
    }

    companion object {
        private val PICK_COLORS = intArrayOf(Color.RED, Color.BLUE, Color.GREEN, Color.BLACK)
        private val PICK_COLOR_NAMES = intArrayOf(
            R.string.zm_anno_color_red_h16, R.string.zm_anno_color_blue_h16,
            R.string.zm_anno_color_green_h16, R.string.zm_anno_color_black_h16
        )
        private val PEN_WIDTHS = intArrayOf(2, 4, 8)
        private val PEN_WIDTH_NAMES = intArrayOf(
            R.string.zm_anno_line_thin_h16, R.string.zm_anno_line_medium_h16, R.string.zm_anno_line_thick_h16
        )

        private fun toolTypeOf(name: ToolbarViewName): Int = when (name) {
            ToolbarViewName.selectBtn -> 9
            ToolbarViewName.textBtn -> 5
            ToolbarViewName.spotLightBtn -> 3
            ToolbarViewName.eraserBtn -> 7
            else -> -1
        }

        private fun labelOf(name: ToolbarViewName): Int = when (name) {
            ToolbarViewName.selectBtn -> R.string.zm_anno_select_289013
            ToolbarViewName.stampBtn -> R.string.zm_anno_stamp_h16
            ToolbarViewName.penBtn -> R.string.zm_anno_pen_h16
            ToolbarViewName.textBtn -> R.string.zm_anno_text_289013
            ToolbarViewName.spotLightBtn -> R.string.zm_anno_btn_spotlight
            ToolbarViewName.eraserBtn -> R.string.zm_anno_erase_289013
            ToolbarViewName.pickColorBtn -> R.string.zm_anno_color_h16
            ToolbarViewName.redoBtn -> R.string.zm_anno_redo_h16
            ToolbarViewName.undoBtn -> R.string.zm_anno_undo_h16
            ToolbarViewName.deleBtn -> R.string.zm_anno_delete_h16
            ToolbarViewName.saveBtn -> R.string.zm_anno_save_h16
            ToolbarViewName.closeBtn -> R.string.zm_anno_close_h16
        }

        private fun showChoices(anchor: View, names: IntArray, onPick: (Int) -> Unit) {
            PopupMenu(anchor.context, anchor).apply {
                names.forEachIndexed { i, name -> menu.add(0, i, i, name) }
                setOnMenuItemClickListener { onPick(it.itemId); true }
            }.show()
        }

        @JvmStatic
        fun getStickyHelper(container: AnnoToolbarContainer): StickyHelper = container.stickyHelper

        @JvmStatic
        fun getBinding(container: AnnoToolbarContainer): ZmAnnoToolbarContainerBinding = container.binding

        @JvmStatic
        fun getSwitchHelper(container: AnnoToolbarContainer): SwitchHelper = container.switchHelper

        @JvmStatic
        fun getSelectionState(container: AnnoToolbarContainer): AnnoSelectionState? = container.selectionState

        @JvmStatic
        fun setToolType(container: AnnoToolbarContainer, toolType: Int) {
            container.toolType = toolType
            container.callback?.selectTool(toolType, true)
            container.refresh()
        }

        @JvmStatic
        fun showToolTip(container: AnnoToolbarContainer, anchor: View, text: String) {
            anchor.contentDescription = text
            Toast.makeText(container.context, text, Toast.LENGTH_SHORT).show()
        }

        @JvmStatic
        fun showStampPicker(container: AnnoToolbarContainer, context: Context, anchor: View) {
            showToolTip(container, anchor, context.getString(R.string.zm_anno_stamp_h16))
        }

        @JvmStatic
        fun showPenPicker(container: AnnoToolbarContainer, context: Context, anchor: View) {
            showChoices(anchor, PEN_WIDTH_NAMES) { container.callback?.setLineWidth(PEN_WIDTHS[it]) }
        }

        @JvmStatic
        fun showColorPicker(container: AnnoToolbarContainer, context: Context, anchor: View) {
            showChoices(anchor, PICK_COLOR_NAMES) {
                container.updateColor(true, PICK_COLORS[it])
                container.callback?.setColor(PICK_COLORS[it])
            }
        }

        @JvmStatic
        fun showDeleteMenu(container: AnnoToolbarContainer, context: Context, anchor: View) {
            showChoices(anchor, intArrayOf(R.string.zm_anno_delete_selected_h16, R.string.zm_anno_delete_all_h16)) {
                performDelete(container, it)
            }
        }

        @JvmStatic
        fun performDelete(container: AnnoToolbarContainer, type: Int) {
            container.callback?.clearDrawings(type)
        }

        @JvmStatic
        fun undo(container: AnnoToolbarContainer) {
            container.callback?.undo()
        }

        @JvmStatic
        fun redo(container: AnnoToolbarContainer) {
            container.callback?.redo()
        }

        @JvmStatic
        fun saveAnnotation(container: AnnoToolbarContainer, context: Context) {
            container.callback?.onClickSave(context)
        }

        @JvmStatic
        fun closeToolbar(container: AnnoToolbarContainer) {
            container.callback?.closeToolBar()
            container.uiState = AnnoUIState.SHOW_POINT
        }
    }
}
