/*
 * Shows a context menu as a bottom sheet whose list, flags, listeners and extra views are handed
 * in through setters before it is shown. onCreateDialog registers a show listener that configures
 * the sheet behavior and closes the dialog once the sheet is hidden, while onViewCreated reads the
 * stored fields once to wire the recycler view, the two cancel targets and the two extra-info
 * slots. Item clicks go to the item listener and then close the menu unless the item has children,
 * and cancel clicks call the cancel listener before closing it. Every close path goes through
 * dismiss, which acts only while the fragment is added and its state is not saved.
 */
package us.zoom.zmsg.view.mm.message

import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.DividerItemDecoration
import com.google.android.material.bottomsheet.BottomSheetBehavior
import us.zoom.libtools.ZmBaseApplication
import us.zoom.libtools.utils.ZmDeviceUtils
import us.zoom.libtools.utils.ZmOsUtils
import us.zoom.prism.bottomsheet.ZMPrismBottomSheetDialogFragment
import us.zoom.prism.recyclerview.ZMPrismLinearLayoutManager
import us.zoom.proguard.CollectionUtil
import us.zoom.proguard.ContextMenuAdapter
import us.zoom.proguard.ContextMenuItem
import us.zoom.proguard.ContextMenuItemClickListener
import us.zoom.proguard.FragmentManagerProvider
import us.zoom.proguard.PrismBottomSheetDialog
import us.zoom.proguard.StringUtils
import us.zoom.proguard.ViewUtils
import us.zoom.proguard.ZmLog
import us.zoom.uicommon.model.FragmentManagerType
import us.zoom.uicommon.widget.recyclerview.BaseRecyclerViewAdapter
import us.zoom.uicommon.widget.recyclerview.ZMRecyclerView
import us.zoom.videomeetings.R

/**
 * Implementing DialogInterface lets the fragment pass itself to OnCancelListener.onCancel.
 */
abstract class ZmBasePopupContextMenuDialog : ZMPrismBottomSheetDialogFragment(),
    BaseRecyclerViewAdapter.OnRecyclerViewListener, View.OnClickListener, DialogInterface, FragmentManagerProvider {

    companion object {
        const val TAG = "ZmBasePopupContextMenuDialog"
    }

    @JvmField
    protected var menuContext: Context? = null
    private var dialogView: View? = null
    private var recyclerView: ZMRecyclerView? = null
    private var extraInfoSlot: FrameLayout? = null
    private var bottomExtraInfoSlot: FrameLayout? = null

    @JvmField
    protected var extraInfo: View? = null

    @JvmField
    protected var bottomExtraInfo: View? = null

    @JvmField
    protected var showScrollBar: Boolean = false
    private var cancelButton: View? = null
    /**
     * Read in onViewCreated to fill the list, in onDialogShow for the item count and in
     * onItemClick to look up the clicked item.
     */
    private var adapter: ContextMenuAdapter<out ContextMenuItem>? = null

    @JvmField
    protected var hasDivider: Boolean = false
    private var itemClickListener: ContextMenuItemClickListener? = null
    private var cancelListener: DialogInterface.OnCancelListener? = null
    /**
     * Read once in onViewCreated, so changing it after the view exists does not reach the list.
     */
    private var fixedSize: Boolean = false
    private var layoutManager: ZMPrismLinearLayoutManager? = null

    @JvmField
    protected var scrollEnabled: Boolean = false

    /**
     * Computed when the instance is built: 1 when the application is in tablet mode, otherwise 0.
     */
    @JvmField
    protected var layoutMode: Int = if (ZmDeviceUtils.inTabletMode(ZmBaseApplication.getInstance())) 1 else 0

    /**
     * Hook run for each onSlide event of the sheet; the default does nothing.
     */
    protected open fun sheetSlide(bottomSheet: View, slideOffset: Float) {
    }

    protected fun setExtraInfoSlot(frameLayout: FrameLayout?) {
        this.extraInfoSlot = frameLayout
    }

    protected fun getBottomExtraInfoSlot(): FrameLayout? {
        return this.bottomExtraInfoSlot
    }

    protected fun getCancelButton(): View? {
        return this.cancelButton
    }

    open fun getLayoutMode(): Int {
        return this.layoutMode
    }

    protected fun setRecyclerView(zmRecyclerView: ZMRecyclerView?) {
        this.recyclerView = zmRecyclerView
    }

    protected fun setCancelButton(view: View?) {
        this.cancelButton = view
    }

    /**
     * Before onViewCreated there is no layout manager, so the apply step does nothing and the
     * stored flag is applied when the view is created.
     */
    fun setScrollEnabled(isEnabled: Boolean) {
        this.scrollEnabled = isEnabled
        applyScrollEnabled(isEnabled)
    }

    protected fun setHasFixedSize(fixedSize: Boolean) {
        this.fixedSize = fixedSize
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): PrismBottomSheetDialog {
        val bottomSheetDialog = super.onCreateDialog(savedInstanceState)
        bottomSheetDialog.setOnShowListener { dialogInterface -> onDialogShow(dialogInterface) }
        return bottomSheetDialog
    }

    protected fun applyScrollEnabled(isEnabled: Boolean) {
        // Both the layout manager and the adapter are needed; if either is missing the call
        // returns without change, and false clears any helper by setting null.
        val zmPrismLinearLayoutManager = this.layoutManager ?: return
        val currentAdapter = this.adapter ?: return
        zmPrismLinearLayoutManager.setItemScrollHelper(
            if (isEnabled) ZMPrismLinearLayoutManager.ItemScrollHelper(zmPrismLinearLayoutManager, currentAdapter) else null
        )
    }

    fun setFixedSize(fixedSize: Boolean) {
        this.fixedSize = fixedSize
    }

    protected fun setBottomExtraInfoSlot(frameLayout: FrameLayout?) {
        this.bottomExtraInfoSlot = frameLayout
    }

    /**
     * Must be called before the view is created, because onViewCreated attaches this adapter to
     * the list and registers the dialog as its listener.
     */
    fun setAdapter(adapter: ContextMenuAdapter<out ContextMenuItem>?) {
        this.adapter = adapter
    }

    protected fun setAdapterRef(adapter: ContextMenuAdapter<out ContextMenuItem>?) {
        this.adapter = adapter
    }

    fun setItemClickListener(listener: ContextMenuItemClickListener?) {
        this.itemClickListener = listener
    }

    protected fun setItemClickListenerRef(listener: ContextMenuItemClickListener?) {
        this.itemClickListener = listener
    }

    fun setLayoutMode(type: Int) {
        this.layoutMode = type
    }

    protected fun setLayoutManager(zmPrismLinearLayoutManager: ZMPrismLinearLayoutManager?) {
        this.layoutManager = zmPrismLinearLayoutManager
    }

    private fun onDialogShow(dialogInterface: DialogInterface) {
        try {
            // A dialog of another type returns without configuring anything.
            val bottomSheetDialog = dialogInterface as? PrismBottomSheetDialog ?: return
            val behavior = bottomSheetDialog.behavior
            // With no adapter the count passed is 0.
            configureBehavior(behavior, adapter?.itemCount ?: 0)
            // Forwards slide events and closes the dialog once the sheet is hidden.
            behavior.addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
                override fun onSlide(bottomSheet: View, slideOffset: Float) {
                    sheetSlide(bottomSheet, slideOffset)
                }

                override fun onStateChanged(bottomSheet: View, newState: Int) {
                    // 5 is BottomSheetBehavior.STATE_HIDDEN, so the fragment is dismissed after
                    // the sheet slides away.
                    if (newState == 5) {
                        bottomSheetDialog.dismiss()
                    }
                }
            })
        } catch (e: Exception) {
            // Failures are only logged, so the sheet may show without the configured behavior or
            // callback.
            ZmLog.logError(TAG, "onShow exception: %s", e.toString())
        }
    }

    /**
     * The default opens the sheet expanded (3 is STATE_EXPANDED), skips the collapsed state and
     * disables dragging; it does not use actionCount.
     */
    protected open fun configureBehavior(behavior: BottomSheetBehavior<*>, actionCount: Int) {
        behavior.setState(3)
        behavior.setSkipCollapsed(true)
        behavior.setDraggable(false)
    }

    /** Moves [view] into [frameLayout], or hides the slot when there is nothing to show. */
    private fun attachExtraInfo(view: View?, frameLayout: FrameLayout?) {
        if (view == null) {
            frameLayout?.visibility = View.GONE
            return
        }
        frameLayout?.visibility = View.VISIBLE
        // A View can have only one parent and addView throws if it already has one, so the view is
        // detached from its old container first.
        val viewGroup = view.parent as? ViewGroup
        viewGroup?.removeView(view)
        val layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        // If the slot is null the view ends up detached and shown nowhere.
        frameLayout?.addView(view, layoutParams)
    }

    /**
     * A null manager is ignored; otherwise the class TAG is used.
     */
    fun showIn(fm: FragmentManager?) {
        if (fm == null) {
            return
        }
        show(fm, TAG)
    }

    fun setContext(context: Context?) {
        this.menuContext = context
    }

    fun setBottomExtraInfo(view: View?) {
        this.bottomExtraInfo = view
    }

    protected fun getRecyclerView(): ZMRecyclerView? {
        return this.recyclerView
    }

    protected fun isFixedSize(): Boolean {
        return this.fixedSize
    }

    protected fun setDialogView(view: View?) {
        this.dialogView = view
    }

    /**
     * Unlike the cancel clicks, this path does not notify the cancel listener.
     */
    override fun cancel() {
        dismiss()
    }

    fun setExtraInfo(view: View?) {
        this.extraInfo = view
    }

    override fun dismiss() {
        // When not added, or after state was saved, the call does nothing; the state-loss variant
        // skips the commit check and its errors are only logged.
        if (isAdded && !isStateSaved) {
            try {
                super.dismissAllowingStateLoss()
            } catch (e: Exception) {
                ZmLog.logException(TAG, e, "dismissAllowingStateLoss exception")
            }
        }
    }

    protected fun getAdapter(): ContextMenuAdapter<out ContextMenuItem>? {
        return this.adapter
    }

    override fun getFragmentManagerByType(@FragmentManagerType type: Int): FragmentManager? {
        try {
            return when (type) {
                // Type 1 maps to the parent manager, 2 to the child manager, any other value to
                // null.
                1 -> parentFragmentManager
                2 -> childFragmentManager
                else -> null
            }
        } catch (e: Exception) {
            // These managers throw when the fragment is not attached; the error is logged and
            // rethrown.
            ZmLog.logException(TAG, e, "getFragmentManagerByType error!")
            throw e
        }
    }

    fun setHasDivider(hasDivider: Boolean) {
        this.hasDivider = hasDivider
    }

    fun setScrollBarVisible(showScrollBar: Boolean) {
        this.showScrollBar = showScrollBar
    }

    override fun onClick(v: View) {
        // Only the two views wired in onViewCreated cancel the menu; other ids are ignored.
        if (v.id != R.id.dialog_view && v.id != R.id.btnCancel) {
            return
        }
        // The listener runs before dismiss and receives this fragment as the DialogInterface.
        cancelListener?.onCancel(this)
        dismiss()
    }

    override fun onItemClick(view: View?, position: Int) {
        // The listener is told first, so it also hears clicks on items with children, which then
        // leave the menu open.
        itemClickListener?.onItemClick(view, position)
        val item = adapter?.getItem(position)
        // Items that still have children keep the menu open.
        if (item != null && !CollectionUtil.isEmpty(item.childItems)) {
            return
        }
        dismiss()
    }

    override fun onItemLongClick(view: View?, position: Int): Boolean {
        // False leaves long clicks unconsumed.
        return false
    }

    override fun onPause() {
        // Closes the menu whenever the host pauses; if state is already saved, dismiss does
        // nothing.
        dismiss()
        super.onPause()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Only the adapter present at this moment is attached to the list and to this listener.
        adapter?.setOnRecyclerViewListener(this)
        val viewFindViewById = view.findViewById<View>(R.id.dialog_view)
        this.dialogView = viewFindViewById
        viewFindViewById?.setOnClickListener(this)
        val viewFindViewById2 = view.findViewById<View>(R.id.btnCancel)
        this.cancelButton = viewFindViewById2
        viewFindViewById2?.setOnClickListener(this)
        this.extraInfoSlot = view.findViewById(R.id.extra_info_slot)
        this.bottomExtraInfoSlot = view.findViewById(R.id.bottom_extra_info_slot)
        val zmRecyclerView = view.findViewById<ZMRecyclerView>(R.id.menu_list)
        this.recyclerView = zmRecyclerView
        if (zmRecyclerView != null) {
            val context = requireContext()
            this.layoutManager = ZMPrismLinearLayoutManager(context)
            // Runs after the layout manager exists, so a flag stored earlier by setScrollEnabled
            // takes effect here.
            applyScrollEnabled(this.scrollEnabled)
            zmRecyclerView.setLayoutManager(this.layoutManager)
            zmRecyclerView.setAdapter(this.adapter)
            zmRecyclerView.setFixedSize(this.fixedSize)
            ViewUtils.applyEdgePadding(zmRecyclerView, ViewUtils.dp2px(getContext(), 16.0f))
            if (this.showScrollBar) {
                zmRecyclerView.isVerticalScrollBarEnabled = true
                // setVerticalScrollbarThumbDrawable exists from API 29, so older versions keep the
                // default fading bar.
                if (ZmOsUtils.isAtLeastQ()) {
                    zmRecyclerView.isScrollbarFadingEnabled = false
                    zmRecyclerView.verticalScrollbarThumbDrawable =
                        resources.getDrawable(R.drawable.zm_scrollbar_thumb_default, null)
                }
            }
        }
        val menuContext = this.menuContext
        // The divider needs menuContext, so without setContext no divider is added.
        if (this.hasDivider && menuContext != null) {
            // The vertical orientation draws a line between rows, here with the custom drawable.
            val dividerItemDecoration = DividerItemDecoration(menuContext, DividerItemDecoration.VERTICAL)
            dividerItemDecoration.setDrawable(resources.getDrawable(R.drawable.zm_divider_line_decoration, null))
            this.recyclerView?.addItemDecoration(dividerItemDecoration)
        }
        // Runs after the slots are looked up; a null extra view hides its slot.
        attachExtraInfo(this.extraInfo, this.extraInfoSlot)
        attachExtraInfo(this.bottomExtraInfo, this.bottomExtraInfoSlot)
    }

    protected fun getCancelListener(): DialogInterface.OnCancelListener? {
        return this.cancelListener
    }

    protected fun setCancelListener(onCancelListener: DialogInterface.OnCancelListener?) {
        this.cancelListener = onCancelListener
    }

    fun setOnCancelListener(onCancelListener: DialogInterface.OnCancelListener?) {
        this.cancelListener = onCancelListener
    }

    override fun show(manager: FragmentManager, tag: String?) {
        // A second show, or a show after either state was saved, is refused silently.
        if (isStateSaved || manager.isStateSaved || isAdded) {
            return
        }
        try {
            // A null or empty tag falls back to TAG.
            val dialogTag = if (StringUtils.isEmptyOrNull(tag)) TAG else tag
            // showNow commits at once, so on return the fragment is added and a later show is
            // turned away by isAdded.
            showNow(manager, dialogTag)
        } catch (unused: Exception) {
            // Showing is best effort; failures are ignored.
        }
    }

    protected fun getDialogView(): View? {
        return this.dialogView
    }

    protected fun getExtraInfoSlot(): FrameLayout? {
        return this.extraInfoSlot
    }

    protected fun getLayoutManager(): ZMPrismLinearLayoutManager? {
        return this.layoutManager
    }

    protected fun getItemClickListener(): ContextMenuItemClickListener? {
        return this.itemClickListener
    }

    fun getContextMenuAdapter(): ContextMenuAdapter<out ContextMenuItem>? {
        return this.adapter
    }
}
