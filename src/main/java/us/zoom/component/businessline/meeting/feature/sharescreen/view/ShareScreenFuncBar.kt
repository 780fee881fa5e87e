/*
 * Runs a floating toolbar window during screen sharing that moves between four layouts: Normal,
 * Draw, Folded and Hide. Every switchTo* method records its new layout through the
 * mFuncBarStateLiveDataValue setter, which also restarts the auto-fold timers and pushes the state
 * to ViewInstManager. initialize builds the view, starts lifecycle-bound collectors for the UI
 * notifier flows, registers a locale receiver and creates the audio helper and float controller;
 * showFuncBar then puts the window on screen, and hideFuncBar or release undo this. The window
 * position is stored per orientation and reapplied on rotation, and a Normal bar folds after 5 s
 * and then hides after another 5 s. restartFuncBar rebuilds everything and returns to Draw if the
 * bar was annotating.
 */
package us.zoom.component.businessline.meeting.feature.sharescreen.view

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Point
import android.util.Size
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.core.content.ContextCompat
import androidx.core.view.get
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import us.zoom.component.businessline.meeting.feature.sharescreen.audio.ShareScreenAudioHelper
import us.zoom.feature.annotate.sharescreendrawbar.drawbar.ShareScreenDrawBar
import us.zoom.ktx.dimenToPx
import us.zoom.ktx.dp2px
import us.zoom.ktx.stringOf
import us.zoom.proguard.AccessibilityUtils
import us.zoom.proguard.AnnoEvent
import us.zoom.proguard.AnnoInstConfig
import us.zoom.proguard.AnnoViewContainer
import us.zoom.proguard.FuncBarStateMapper
import us.zoom.proguard.InstCallback
import us.zoom.proguard.MuiCallback
import us.zoom.proguard.ShareScreenFloatController
import us.zoom.proguard.ShareScreenInstManager
import us.zoom.proguard.TraceUtils
import us.zoom.proguard.ViewInstHolder
import us.zoom.proguard.ViewInstInfo
import us.zoom.proguard.ViewInstManager
import us.zoom.proguard.ViewUtils
import us.zoom.proguard.ZmLog
import us.zoom.uicommon.widget.view.AbsFloatingWindow
import us.zoom.videomeetings.R
import us.zoom.videomeetings.databinding.ZmLayoutShareScreenFuncBarBinding

class ShareScreenFuncBar(
    val ctx: Context
) : AbsFloatingWindow(ctx), View.OnClickListener, AnnoViewContainer {

    /**
     * Pixel sizes come from these dp values through dp2px at each use, and FOLD_DELAY_MS sets both
     * the Normal-to-Folded wait and the Folded-to-Hide wait.
     */
    companion object {
        private const val TAG = "ShareScreenFuncBar"
        /** 默认位置：距离底部 200dp */
        private const val DEFAULT_POS_OFFSET_DP: Float = 200f
        /** 2dp */
        private const val TOOLBAR_MARGIN_DP = 2f
        /** 画笔栏边距：4dp */
        private const val DRAW_MARGIN_DP = 4f
        /** 按钮间距：2dp */
        private const val BUTTON_SPACING = 2
        /** 展开缩放：1.0 */
        private const val SHOW_SCALE = 1f
        /** 正常缩放：1.0 */
        private const val NORMAL_SCALE = 1f
        /** 隐藏时按钮宽度的偏移比例：0.7f */
        private const val HIDE_ALPHA = 0.7f
        /** 隐藏透明度：0.6f */
        private const val FOLDED_ALPHA = 0.6f
        /** 隐藏缩放 X：0.8f */
        private const val HIDDEN_SCALE_X = 0.8f
        /** 隐藏缩放 Y：0.9f */
        private const val HIDDEN_SCALE_Y = 0.9f
        /** 展开旋转：90° */
        private const val EXPANDED_ROTATION: Float = 90f
        /** 折叠旋转：270° */
        private const val FOLDED_ROTATION: Float = 270f

        /** 延时自动折叠/隐藏 延时 */
        private const val FOLD_DELAY_MS = 5000L

        /** 切换动画时长 */
        private const val ANIMATION_DURATION_MS = 300L
    }

    /** 主线程作用域：用于延时折叠/隐藏 */
    private val scope: CoroutineScope = CoroutineScope(Dispatchers.Main + SupervisorJob())

    /**
     * Both are created in initHelpers and set to null in release; every use goes through ?., so
     * calls made after release or before initialize do nothing.
     */
    private var audioHelper: ShareScreenAudioHelper? = null
    private var floatController: ShareScreenFloatController? = null
    /** 延时折叠任务 */
    private var foldJob: Job? = null
    /** 延时隐藏任务 */
    private var hideJob: Job? = null

    /** 当前是否共享 HDPI */
    private var hdpi = false
    /** 横屏标志 */
    private var landscape = false
    /** 语言变化广播接收器 */
    private var localeReceiver: BroadcastReceiver? = null
    /** 语言广播接收器是否已注册 */
    private var localeReceiverRegistered: Boolean = false



    /**
     * Holds the bound instance info; getViewInstInfo and matchesInstConfig both delegate here, and
     * binding null detaches the bar from any instance.
     */
    private val instHolder = ViewInstHolder()
    override fun getViewInstInfo(): ViewInstInfo? = instHolder.viewInstInfo

    /** 当前布局：NORMAL / DRAW / FOLDED / HIDE */
    private var state: FuncBarState = FuncBarState.Normal



    /** ViewBinding */
    private lateinit var binding: ZmLayoutShareScreenFuncBarBinding

    /**
     * 工具栏与屏幕边缘的边距（懒加载）
     */
    private val toolbarMarginLazy = lazy { computeToolbarMargin() }
    /**
     * Read from a dimension resource on first use, then cached for the lifetime of this object.
     */
    private val toolbarMargin by toolbarMarginLazy


    /** 默认 Y 坐标 = 屏高 – 底部边距 – 默认偏移 */
    private val defaultPosY get() =
        mScreenSize.height - toolbarMargin - dp2px(DEFAULT_POS_OFFSET_DP)

    /** init：inflate */
    init {
        // Inflated here so the lateinit binding is usable before initialize runs; initialize
        // inflates a fresh binding that replaces this one.
        binding = ZmLayoutShareScreenFuncBarBinding.inflate(LayoutInflater.from(ctx))
    }


    /**
     * 横屏位置（px）
     */
    private val landscapeLocation = Point(0, Int.MIN_VALUE)
    /**
     * 竖屏位置（px）
     */
    private val portraitLocation = Point(0, Int.MIN_VALUE)

    /**
     * Seeded from the current display, then replaced by screenSizeEvents; calculateScreenSize
     * hands this value to the base window class.
     */
    private var screenSize = Size(ViewUtils.getScreenWidth(ctx), ctx.resources.displayMetrics.heightPixels)

    private val mScreenSize:Size get() = screenSize

    /**
     * Looked up again on every read, using the current instance config, so it follows rebinding; a
     * null result is logged.
     */
    private val mInstCallback: InstCallback? get() {
        val callback = ViewInstManager.getInstCallback(viewInstInfo?.getInstConfig())
        if (callback == null) {
            ZmLog.info(TAG, "mCallback is null")
        }
        return callback
    }

    private val muiCallback: MuiCallback? get() = ViewInstManager.getUiCallback()

    /**
     * 收集 UI 通知并更新工具栏
     */
    private fun bindLifecyclerOwner() {
        // Without a UI notifier no collectors start. repeatOnLifecycle runs the block only while
        // STARTED and restarts it on each return to STARTED. Each flow gets its own launch so one
        // suspended collector never blocks another, and each drops events whose config is for a
        // different instance.
        var uiNotify = ViewInstManager.getUiNotifier() ?: return
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                launch {
                    uiNotify.refreshAudioEvents().collect {
                        if (!matchesInstConfig(it.config)) return@collect
                        audioHelper?.refresh(binding, state, muiCallback)
                    }
                }

                launch {
                    uiNotify.drawStateEvents().collect {
                        if (!matchesInstConfig(it.config)) return@collect

                        muiCallback?.onDrawStateChanged(it.value)

                        // A false draw state runs restoreFuncBarState, which cascades through
                        // Hide, Folded and Normal into Draw.
                        if (!it.value) {
                            restoreFuncBarState()
                        }
                    }
                }

                launch {
                    uiNotify.audioStateEvents().collect {
                        if (!matchesInstConfig(it.config)) return@collect
                        // This local is the event's pair and shadows the state field within this
                        // block.
                        val state = it.value
                        audioHelper?.updateAudioState(binding, state.first, state.second)
                    }
                }

                launch {
                    uiNotify.legalNoticeEvents().collect {
                        if (!matchesInstConfig(it.config)) return@collect
                        binding.panelScreenAnnotationLegelNotice.refreshNotice()
                    }
                }

                launch {
                    uiNotify.screenSizeEvents().collect {
                        if (!matchesInstConfig(it.config)) return@collect
                        // The size is stored before onRotateScreen so the clamps, default Y and
                        // calculateScreenSize all see the new dimensions.
                        screenSize = Size(it.value.width, it.value.height)
                        onRotateScreen(mScreenSize.width, mScreenSize.height)
                    }
                }

                launch {
                    uiNotify.volumeEvents().collect {
                        if (!matchesInstConfig(it.config)) return@collect
                        audioHelper?.setVolume(it.value)
                    }
                }
            }
        }
    }

    /** 是否允许延时折叠/隐藏 */
    private fun isDelaySwitchAllowed(): Boolean = !AccessibilityUtils.isAccessibilityOn(ctx)

    /**
     * 绑定实例信息
     */
    override fun bindViewInstInfo(annoInstInfo: ViewInstInfo?) {
        // hideFuncBar passes null here to unbind, and restartFuncBar rebinds the cached info
        // before initialize.
        instHolder.bindViewInstInfo(annoInstInfo)
    }

    /**
     * 屏幕尺寸变化：
     *  1. 取消延时折叠/隐藏
     *  2. 折叠/隐藏后恢复正常
     *  3. 恢复当前方向保存的位置
     */
    private fun onRotateScreen(width: Int, height: Int) {

        ZmLog.info(TAG
            , "onRotateScreen width=$width height=$height" +
                "  mLandscapeLocation=$landscapeLocation mPortraitLocation=$portraitLocation"
        )

        // Order matters. The base window state is reset and pending timers are cancelled before
        // any switch. Leaving Hide or Folded sets Normal through the state setter, which restarts
        // the fold timer itself. landscape is updated only after that and just before the saved
        // position is applied: for example, 2400×1080 gives landscape=true, so landscapeLocation
        // is read.
        floatController?.hideColorView()

        resetWindowState()
        cancelDelayJobs()
        when (state) {
            FuncBarState.Hide -> resetToNormal()
            FuncBarState.Folded -> switchToNormalFromFold()
            else -> scheduleAutoFold()
        }

        landscape = width > height

        // 恢复当前方向保存的位置
        updateWindowLayout { applyExpandedPosition(it) }
    }

    /**
     * Both jobs are cancelled but kept in their fields; cancelling a finished job has no effect.
     */
    private fun cancelDelayJobs() {
        foldJob?.cancel()
        hideJob?.cancel()
    }

    /**
     * 触发自动折叠/隐藏
     */
    private fun scheduleAutoFold() {
        // Only Normal and Folded start a timer, so Draw and Hide stay until something else changes
        // the state.
        if (state == FuncBarState.Normal) {
            // UNFOLD -> FOLDED
            delaySwitchToFoldFromNormal()
        } else if (state == FuncBarState.Folded) {
            // FOLDED -> HIDE
            delaySwitchToHideFromFold()
        }
    }

    override fun matchesInstConfig(annoInstConfig: AnnoInstConfig?): Boolean =
        instHolder.matchesInstConfig(annoInstConfig)

    /** 拖拽结束：恢复正常背景并重新计时 */
    override fun onDragEnd() {
        // Swaps the drag backgrounds set in onDragStart back to the normal ones, then restarts the
        // timer for the current state.
        binding.toolBar.apply {
            setBackgroundResource(R.drawable.bg_share_screen_bar_normal)
            setForeground(ContextCompat.getDrawable(ctx, R.drawable.fg_share_screen_bar_normal))
        }

        binding.btnToggleToolbar.apply {
            setBackgroundResource(R.drawable.bg_share_screen_bar_normal)
            setForeground(ContextCompat.getDrawable(ctx, R.drawable.fg_share_screen_bar_normal))
        }

        scheduleAutoFold()
        ViewUtils.getViewWidth(binding.annotateContainer)

        binding.btnAnnotation.width
        binding.btnStopShare.width
        dp2px(BUTTON_SPACING.toFloat())

        getWindowParams().x
    }

    /** 首次 addView：inflate + 绑定状态 + 注册接收器 */
    override fun initialize() {
        // The new binding is attached before super.initialize. initHelpers must run before the
        // volume listener and click binding, because both reach audioHelper through ?. and would
        // otherwise be skipped silently.
        binding = ZmLayoutShareScreenFuncBarBinding.inflate(LayoutInflater.from(ctx))
        removeAllViews()
        addView(binding.root, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        super.initialize()
        setupWindow(false)
        bindLifecyclerOwner()
        registerLocaleReceiver()
        initHelpers()
        audioHelper?.setOnVolumeChangedListener { sendVolumeState(it) }
        bindClickListeners()
    }

    /** 释放资源 */
    override fun release() {
        // The receiver is unregistered only when registered; Android throws
        // IllegalArgumentException for an unknown receiver, and that is logged instead of
        // propagated.
        super.release()
        floatController?.release()
        floatController = null
        audioHelper?.release()
        audioHelper = null
        if (localeReceiverRegistered) {
            localeReceiver?.also {
                try {
                    ctx.unregisterReceiver(it)
                } catch (e: IllegalArgumentException) {
                    ZmLog.error(TAG, "unregisterReceiver error: $e")
                }
                localeReceiverRegistered = false
            }
        }
        localeReceiver = null
    }

    /** 将音量变化通知给当前实例 */
    private fun sendVolumeState(volume: Int) {
        // Nothing is emitted when no instance is bound or no notifier exists; the event carries
        // this bar's instance config so only matching collectors react.
        lifecycleScope.launch {
            viewInstInfo?.also {
                ViewInstManager.getUiNotifier()?.emitVolume(AnnoEvent(it.getInstConfig(), volume))
            }
        }
    }
    /** 设置 WindowManager.LayoutParams – 标志位 + 位置 */
    private fun applyWindowParams(params: WindowManager.LayoutParams) {
        // FLAG_NOT_FOCUSABLE keeps key focus in the app behind, and FLAG_NOT_TOUCH_MODAL lets
        // touches outside the bar reach other windows. Clearing FLAG_LAYOUT_NO_LIMITS keeps the
        // window inside the screen. The first placement is the left margin at the default Y.
        params.flags = params.flags or
            WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE or
            WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
        params.flags = params.flags and WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS.inv()
        params.x = toolbarMargin
        params.y = defaultPosY
    }

    /** 记录当前 x/y 到横竖屏变量 */
    override fun onPositionChanged(x: Int, y: Int) {
        // Saves the position into the slot for the current orientation so onRotateScreen can
        // restore it later.
        if (landscape) landscapeLocation.set(x, y)
        else portraitLocation.set(x, y)
    }

    /** 恢复当前方向保存的 x/y，y 未保存时用默认值 */
    private fun applyExpandedPosition(params: AbsFloatingWindow.WindowLayout) {
        // Int.MIN_VALUE marks a Y not yet saved. For example, with screen height 2400, margin 24
        // and dp2px(200)=600, defaultPosY is 2400-24-600=1776. X falls back to 0 when unsaved.
        if (landscape) {
            params.setX(landscapeLocation.x)
            params.setY(if (landscapeLocation.y == Int.MIN_VALUE) defaultPosY else landscapeLocation.y)
        } else {
            params.setX(portraitLocation.x)
            params.setY(if (portraitLocation.y == Int.MIN_VALUE) defaultPosY else portraitLocation.y)
        }
    }

    /** 折叠时：去掉 FLAG_LAYOUT_NO_LIMITS + x=左边距 */
    private fun applyFoldedPosition(params: AbsFloatingWindow.WindowLayout) {
        // Folded is pinned to the left margin and kept inside the screen.
        params.setFlags(params.getFlags() and WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS.inv())
        params.setX(toolbarMargin)
    }

    /** 隐藏时：加 FLAG_LAYOUT_NO_LIMITS + x=-宽×0.7 */
    private fun applyHiddenPosition(params: AbsFloatingWindow.WindowLayout) {
        // FLAG_LAYOUT_NO_LIMITS lets the window extend past the left edge. For example, a toggle
        // 60 px wide gives x=-42, leaving 18 px visible.
        params.setFlags(params.getFlags() or WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS)
        params.setX((-binding.btnToggleToolbar.width * HIDE_ALPHA).toInt())
    }

    /**
     * 当前是否共享 HDPI
     */
    val currentHdpi: Boolean get() = hdpi

    /**
     * hdpi changes only when the instance callback accepts the new value, so a refused or
     * callback-less call leaves the old value and a later call tries again.
     */
    fun updateHdpi(screenIsHdpi: Boolean) {
        if (screenIsHdpi != hdpi) {
            val callback = mInstCallback
            if (callback != null) {
                if (callback.setHdpi(screenIsHdpi)) {
                    ZmLog.info(
                        TAG,
                        "screenIsHdpi = $screenIsHdpi updateHdpi have set"
                    )
                    this.hdpi = screenIsHdpi
                }
            } else {
                ZmLog.error(
                    TAG,
                    "screenIsHdpi = $screenIsHdpi but callback is null"
                )
            }
        }
    }


    override fun showWindow(params: ((WindowManager.LayoutParams) -> Unit)?) {
        // The float controller gets the current instance info before the base class adds the
        // window.
        floatController?.update(viewInstInfo)

        super.showWindow(params)
    }

    /**
     * 屏幕尺寸取当前记录的值
     */
    override fun calculateScreenSize(context: Context): Size = mScreenSize


    /**
     * 进入拖拽：
     *  1. 取消延时折叠/隐藏
     *  2. 切换为拖拽背景
     *  3. Hide 状态时恢复为 Normal
     */
    override fun onDragStart() {
        // Timers are cancelled so the bar cannot fold mid-drag. A hidden bar is brought back to
        // Normal because it sits partly off-screen.
        cancelDelayJobs()
        binding.toolBar.apply {
            setBackgroundResource(R.drawable.bg_share_screen_bar_drag)
            setForeground(ContextCompat.getDrawable(ctx, R.drawable.fg_share_screen_bar_drag))
        }
        binding.btnToggleToolbar.apply {
            setBackgroundResource(R.drawable.bg_share_screen_bar_drag)
            setForeground(ContextCompat.getDrawable(ctx, R.drawable.fg_share_screen_bar_drag))
        }
        if (state == FuncBarState.Hide) {
            resetToNormal()
        }
        floatController?.hideColorView()
    }

    /**
     * 确保浮窗 x/y 不越界
     */
    private fun clampToScreen(screenWidth: Int, windowWidth: Int, screenHeight: Int, windowHeight: Int, params: AbsFloatingWindow.WindowLayout) {
        // Each axis is clamped only when the window fits on that axis (max > 0); otherwise the
        // position is left as is. For example, screen 1080 and window 400 give maxX=680, so x=900
        // becomes 680 and x=-42 becomes 0.
        val maxX = screenWidth - windowWidth
        if (maxX > 0) {
            val wantX = params.getX().coerceIn(0, maxX)
            ZmLog.info(
                TAG, "tryMoveFloatToWindow currentX=${params.getX()} maxX=${maxX} wantX=${wantX}"
            )
            params.setX(wantX)
        }
        val maxY = screenHeight - windowHeight
        if (maxY > 0) {
            val wantY = params.getY().coerceIn(0, maxY)
            ZmLog.info(
                TAG, "tryMoveFloatToWindow currentY=${params.getY()} maxY=${maxY} wantY=${wantY}"
            )
            params.setY(wantY)
        }
    }

    /**
     * 更新状态
     */
    private fun setFuncBarState(funcBarState: FuncBarState) {
        // Routed through the property setter, so every transition also reschedules timers and
        // syncs the instance state.
        mFuncBarStateLiveDataValue = funcBarState
    }


    /**
     * 计算工具栏的水平边距
     */
    private fun computeToolbarMargin(): Int =
        dimenToPx(R.dimen.zm_share_screen_bar_screen_margin)

    /**
     * The draw bar is created once and kept as the container's first child; later calls only show
     * it again and rebind it. Bounds are passed as a lambda so the draw bar gets the window
     * position at the time it asks.
     */
    private fun showAnnotateBar() {
        if (binding.annotateContainer.childCount == 0) {
            val annotateBar = ShareScreenDrawBar(
                ctx,
                floatController?.getColorViewMgr(),
                viewInstInfo,
                { createDrawBarBounds() }
            )
            .also {
                it.setAnnotateViewContainer(this)
            }
            binding.annotateContainer.addView(annotateBar)
        } else {
            (binding.annotateContainer[0] as? ShareScreenDrawBar)
                ?.also {
                    it.visibility = View.VISIBLE
                    it.updateViewInstInfo(viewInstInfo)
                }
        }
    }

    /**
     * These are separate ifs rather than else-ifs, so one call walks Hide→Folded→Normal→Draw;
     * starting in Draw, nothing happens.
     */
    private fun restoreFuncBarState() {
        if (state == FuncBarState.Hide) {
            // 从 Hide 切换回 Folded
            switchToFoldFromHide()
        }

        if (state == FuncBarState.Folded) {
            // 从 Folded 切换回 Normal
            switchToNormalFromFold()
        }

        if (state == FuncBarState.Normal) {
            // 从 Normal 切换到 Draw
            switchToDrawFromNormal()
        }


    }

    /**
     * Normal -> Draw：进入屏幕标注.
     */
    private fun switchToDrawFromNormal() {
        // State becomes Draw first, so the setter schedules no timer and the audio refresh
        // receives Draw; cancelDelayJobs then clears any timer already running. The toggle is
        // hidden in Draw, and the clamp is posted so it measures the notice after layout has made
        // it visible.
        ZmLog.info(TAG,"switchToDrawFromNormal")
        setFuncBarState(FuncBarState.Draw)
        cancelDelayJobs()
        showAnnotateBar()
        binding.panelScreenAnnotationLegelNotice.visibility = View.VISIBLE
        binding.btnToggleToolbar.visibility = View.GONE
        binding.btnAnnotation.apply {
            setBottomText(R.string.zm_btn_stop_annotation)
            setBgRes(R.color.zm_share_screen_icon_bg_annotate)
        }

        AccessibilityUtils.requestAccessibilityFocus(binding.btnAnnotation)
        floatController?.setAnnotating(viewInstInfo, true)
        muiCallback?.onAnnotationStateChanged(true)
        audioHelper?.refresh(binding, state, muiCallback)
        refreshToolbarWidth()

        // 防止 legel notice 超出屏幕
        post { clampFloatWindow() }
    }



    /**
     * Hide -> Folded.
     */

    private fun switchToFoldFromHide() {
        // Undoes the shrink and fade applied in switchToHideFromFold and pulls the window back to
        // the left margin.
        ZmLog.info(TAG,"switchToFoldFromHide")
        binding.btnToggleToolbar.apply {
            alpha = 1f
            scaleX = 1f
            scaleY = 1f
        }

        updateWindowLayout { applyFoldedPosition(it) }
        setFuncBarState(FuncBarState.Folded)
    }

    /**
     * Normal -> Folded.
     */
    private fun switchToFoldFromNormal() {
        ZmLog.info(TAG,"switchToFoldFromNormal")
        // The toolbar becomes GONE before refreshToolbarWidth, so its width is set to 0.
        // adjustWindowInScreen is posted so it runs against the narrower layout.
        binding.toolBar.visibility = View.GONE
        audioHelper?.collapse(binding)
        audioHelper?.updateVolumeState(binding, false, false)

        refreshToolbarWidth()

        binding.btnToggleToolbarArrow.apply {
            rotation = FOLDED_ROTATION
            contentDescription = ctx.resources.getString(R.string.zm_accessibility_button_99142,
                stringOf(R.string.zm_description_scene_toolbar_hided_598922))
        }

        setFuncBarState(FuncBarState.Folded)

        post { adjustWindowInScreen() }
    }

    /**
     * Folded -> Hide.
     */
    private fun switchToHideFromFold() {
        ZmLog.info(TAG,"switchToHideFromFold")
        // Hide gets no timer from scheduleAutoFold, so it stays until a toggle tap, drag,
        // rotation, draw-state event or restart.
        updateWindowLayout { applyHiddenPosition(it) }
        binding.btnToggleToolbar.apply {
            alpha = 0.6f
            scaleX = 0.8f
            scaleY = 0.9f
        }

        setFuncBarState(FuncBarState.Hide)
    }

    /**
     * Like restoreFuncBarState, the ifs run in sequence so Hide passes through Folded to Normal in
     * one call; a bar already in Normal is left unchanged.
     */
    private fun switchToNormalFromAnyState() {
        if (state == FuncBarState.Hide) {
            switchToFoldFromHide()
        }

        if (state == FuncBarState.Folded) {
            switchToNormalFromFold()
        }

        if (state == FuncBarState.Draw) {
            switchToNormalFromDraw()
        }
    }

    /**
     * Draw -> Normal.
     */
    private fun switchToNormalFromDraw() {
        ZmLog.info(TAG,"switchToNormalFromDraw")
        // State is set first so the audio refresh sees Normal; the setter also starts the fold
        // timer. showFuncBar calls this even outside Draw to reset the annotation button and
        // notice.
        setFuncBarState(FuncBarState.Normal)
        clearAnnotateBar()
        binding.panelScreenAnnotationLegelNotice.visibility = View.GONE
        binding.btnToggleToolbar.visibility = View.VISIBLE
        binding.btnAnnotation.apply {
            setBottomText(R.string.zm_btn_start_annotation)
            setBgRes(R.color.zm_share_screen_icon_bg_normal)
        }

        floatController?.setAnnotating(viewInstInfo, false)
        muiCallback?.onAnnotationStateChanged(false)
        audioHelper?.refresh(binding, state, muiCallback)
        refreshToolbarWidth()
    }

    /**
     * Folded -> Normal.
     */
    private fun switchToNormalFromFold() {
        ZmLog.info(TAG,"switchToNormalFromFold")
        // The toolbar becomes visible before the width refresh so the refresh measures it instead
        // of setting 0.
        binding.toolBar.visibility = View.VISIBLE

        binding.btnToggleToolbarArrow.apply {
            rotation = EXPANDED_ROTATION
            contentDescription = ctx.resources.getString(R.string.zm_accessibility_button_99142,
                stringOf(R.string.zm_description_scene_toolbar_showed_598922))
        }

        setFuncBarState(FuncBarState.Normal)
        audioHelper?.refresh(binding, state, muiCallback)

        refreshToolbarWidth()
    }

    /**
     * 恢复成Normal状态，用于重新显示按钮
     */
    private fun resetToNormal() {
        // Both steps run unconditionally, so from Folded this still resets the toggle's alpha and
        // scale and the left-margin X before expanding.
        switchToFoldFromHide()
        switchToNormalFromFold()
    }

    /**
     * 按屏幕尺寸约束浮窗位置，避免工具栏或提示超出屏幕
     */
    private fun clampFloatWindow() {
        // Height runs down to the lowest visible panel: the legal notice, else the volume bar,
        // else the toolbar. For example, a notice with top 120 and height 80 gives windowHeight
        // 200, so on a 2400 px screen maxY is 2200.
        val screenWidth = mScreenSize.width
        val screenHeight = mScreenSize.height
        val windowWidth = ViewUtils.getViewWidth(binding.annotateContainer) + binding.btnAnnotation.width +
            binding.btnStopShare.width + dp2px(TOOLBAR_MARGIN_DP) * BUTTON_SPACING
        val bottomView = if (binding.panelScreenAnnotationLegelNotice.visibility == View.VISIBLE) {
            binding.panelScreenAnnotationLegelNotice
        } else if (binding.volumeBar.visibility == View.VISIBLE) {
            binding.volumeBar
        } else {
            binding.toolBar
        }
        val windowHeight = bottomView.height + bottomView.top
        updateWindowLayout { clampToScreen(screenWidth, windowWidth, screenHeight, windowHeight, it) }
    }



    /**
     * 清空画笔栏：隐藏并解绑实例信息
     */
    private fun clearAnnotateBar() {
        // The draw bar stays in the container, hidden and unbound, so showAnnotateBar can reuse
        // it.
        if (binding.annotateContainer.childCount > 0) {
            (binding.annotateContainer[0] as? ShareScreenDrawBar).also {
                it?.apply {
                    visibility = View.GONE
                    updateViewInstInfo(null)
                }
            }
        }
    }

    /**
     * 计算画笔栏边界
     */
    private fun createDrawBarBounds(): ShareScreenDrawBar.ViewPositionInfo {
        // The third value is a vertical offset: 4 dp alone, or 4 dp plus notice height plus 4 dp
        // while the notice shows. For example, at density 3 with an 80 px notice it is
        // 12+80+12=104.
        val windowLoc = getWindowLoc()
        return ShareScreenDrawBar.ViewPositionInfo(
            windowLoc.x,
            windowLoc.y,
            if (binding.panelScreenAnnotationLegelNotice.visibility == View.VISIBLE) {
                dp2px(DRAW_MARGIN_DP) + binding.panelScreenAnnotationLegelNotice.height + dp2px(DRAW_MARGIN_DP)
            } else {
                dp2px(DRAW_MARGIN_DP)
            },
            mScreenSize.width,
            mScreenSize.height
        )
    }

    private fun delaySwitchToFoldFromNormal() {
        ZmLog.info(TAG,"delaySwitchToFoldFromNormal")

        // Cancelling first restarts the 5 s countdown on every call; the volume seek bar also
        // calls this, so dragging it keeps the bar open. After the delay, the bar folds only if
        // the helper exists, is not adjusting volume and the state is still Normal.
        foldJob?.cancel()

        if (isDelaySwitchAllowed()) {
            foldJob = scope.launch {
                delay(FOLD_DELAY_MS)
                ZmLog.info(TAG,"delaySwitchToFoldFromNormal delayed")
                if (audioHelper?.isVolumeAdjusting() == false) {
                    if (state == FuncBarState.Normal) {
                        switchToFoldFromNormal()
                    }
                }
            }
        }
    }

    private fun delaySwitchToHideFromFold() {
        ZmLog.info(TAG,"delaySwitchToHideFromFold")

        // Same restart pattern as the fold timer; the state check drops the switch if the bar left
        // Folded during the wait.
        hideJob?.cancel()

        if (isDelaySwitchAllowed()) {
            hideJob = scope.launch {
                delay(FOLD_DELAY_MS)
                ZmLog.info(TAG,"delaySwitchToHideFromFold delayed")
                if (state == FuncBarState.Folded) {
                    switchToHideFromFold()
                }
            }
        }
    }

    /** 记录当前布局并同步到实例管理 */
    private var mFuncBarStateLiveDataValue:FuncBarState
        set(value) {
            // state is written before scheduleAutoFold so the timer choice uses the new layout;
            // the instance manager is updated only while an instance is bound.
            state = value
            scheduleAutoFold()
            viewInstInfo?.also { ViewInstManager.updateFuncBarState(it) { mapper -> applyFuncBarState(mapper, value) } }
        }
        get() = state

    /** 按布局生成新的状态 */
    private fun applyFuncBarState(mapper: FuncBarStateMapper, funcBarState: FuncBarState) =
        mapper.withFuncBarState(funcBarState)

    /** 注册 Locale 广播接收器 */
    private fun registerLocaleReceiver() {
        // The receiver is created once. A locale change triggers restartFuncBar, which inflates a
        // new binding so texts are reloaded. If registration fails, both fields are reset so a
        // later call can retry.
        if (localeReceiver == null) {
            localeReceiver = object:BroadcastReceiver() {
                override fun onReceive(context:Context, intent:Intent) {
                    if (intent.action == Intent.ACTION_LOCALE_CHANGED) {
                        context.resources.configuration.getLocales()[0]
                            ?.also {
                                ZmLog.info(TAG, "onLanguageChange locale=${it.language}")
                                restartFuncBar()
                            }
                    }
                }
            }
        }
        if (!localeReceiverRegistered) {
            try {
                IntentFilter().apply {
                    addAction(Intent.ACTION_LOCALE_CHANGED)
                    ctx.registerReceiver(localeReceiver, this)
                    localeReceiverRegistered = true
                }
            } catch (e:Exception) {
                ZmLog.error(TAG, "initLocaleListener error: $e")
                localeReceiver = null
                localeReceiverRegistered = false
            }
        }
    }

    /** 初始化 helper & controller */
    private fun initHelpers() {
        // The helper receives callbacks to refresh the toolbar width and clamp the window when its
        // panels change size.
        ZmLog.info(TAG,"initMgr viewInstInfo=$viewInstInfo")
        audioHelper = ShareScreenAudioHelper(
            ctx,
            this,
            binding,
            { refreshToolbarWidth() },
            { clampFloatWindow() },
        )

        floatController = ShareScreenFloatController(ctx, getWindowManager())
            .also { it.bind(this, viewInstInfo) }
    }

    /** 绑定按钮点击 */
    private fun bindClickListeners() {
        // All five buttons share onClick; the seek bar callback restarts the fold timer.
        binding.btnAnnotation.setOnClickListener(this)
        binding.btnShareAudio.setOnClickListener(this)
        binding.btnAdjustAudioVolume.setOnClickListener(this)
        binding.btnStopShare.setOnClickListener(this)
        binding.btnToggleToolbar.setOnClickListener(this)

        audioHelper?.run {
            bindSeekBar(binding.volumeSeekBar) { delaySwitchToFoldFromNormal() }
        }

    }

    /** 箭头切换按钮 */
    private fun onToggleToolbarClicked() {
        // Draw is ignored here because the toggle is GONE in that layout.
        when (state) {
            FuncBarState.Hide -> resetToNormal()
            FuncBarState.Folded -> switchToNormalFromFold()
            FuncBarState.Normal -> switchToFoldFromNormal()
            else -> {}
        }

    }

    /**
     * 按屏幕宽度限制工具栏宽度，工具栏隐藏时宽度为 0
     */
    private fun refreshToolbarWidth() {
        // Available width is screen width minus the toolbar's current width, its right edge and
        // both margins, floored at 0. The toolbar is then measured unconstrained: for example,
        // screen 2400, width 500, right 560 and margin 24 leave 1292, so a natural width of 1400
        // is capped to 1292, while 1200 would stay WRAP_CONTENT.
        val screenWidth: Int = mScreenSize.width
        if (binding.toolBar.visibility == View.VISIBLE) {
            val slider = ViewUtils.getViewWidth(binding.toolBar)
            val layoutParams = binding.toolBar.layoutParams
            val mainToolbarWidth =
                (screenWidth - slider - binding.toolBar.right - toolbarMargin * 2).coerceAtLeast(
                    0
                )
            binding.toolBar.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)
            if (binding.toolBar.measuredWidth > mainToolbarWidth) {
                layoutParams.width = mainToolbarWidth
            } else {
                layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT
            }
            ZmLog.info(
                TAG, "refreshFloatWindowWidth wantToolbarWidth=${mainToolbarWidth}" +
                        " screenWidth=$screenWidth"
            )
            binding.toolBar.layoutParams = layoutParams
        } else {
            val layoutParams = binding.toolBar.layoutParams
            layoutParams.width = 0
            ZmLog.info(
                TAG, "refreshFloatWindowWidth wantToolbarWidth=0"
            )
            binding.toolBar.layoutParams = layoutParams
        }
        requestLayout()
    }

    override fun onClick(v: View?) {
        // Timers are cancelled and the colour view hidden before any handling, and
        // scheduleAutoFold at the end restarts the timer for the resulting state; the share-audio
        // early return skips that final call.
        ZmLog.info(TAG,"onClick ${v?.id?.let(ctx.resources::getResourceEntryName)}")
        cancelDelayJobs()
        floatController?.hideColorView()
        if (v == binding.btnAnnotation) {
            // 点击标注
            if (state == FuncBarState.Draw) {
                switchToNormalFromDraw()
            } else {
                switchToDrawFromNormal()
            }
        } else if (v == binding.btnShareAudio) {
            // 点击共享音频
            audioHelper?.onShareAudioClick()
            // When the helper reports audio can't be toggled, the toggle request and the state
            // update are skipped.
            if (audioHelper?.canToggleAudio() == false) {
                return
            }

            viewInstInfo?.also { info ->
                muiCallback?.also { callback ->
                    val audioShared = callback.toggleShareAudio(info.getInstId())
                    audioHelper?.updateAudioState(binding, audioShared, true)
                }
            }
        } else if (v == binding.btnAdjustAudioVolume) {
            // 点击调整音量
            audioHelper?.onAdjustVolumeClick()
        } else if (v == binding.btnStopShare) {
            // 点击停止共享
            muiCallback?.stopShare()
        } else if (v == binding.btnToggleToolbar) {
            // toggle 展开/折叠
            onToggleToolbarClicked()
        }
        scheduleAutoFold()

    }

    /**
     * Cancels pending timers so a fold or hide cannot fire against a detached view.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()

        floatController?.onDetached()
        cancelDelayJobs()

    }

    /**
     * The window is dismissed and resources released before the instance info is unbound.
     */
    fun hideFuncBar() {
        TraceUtils.trace("hideFuncBar")
        ZmLog.info(TAG,"hideFuncBar")
        dismiss()
        release()
        bindViewInstInfo(null)
    }

    /**
     * The Draw flag and instance info are captured before hideFuncBar unbinds them. Switching to
     * Normal first reports annotation off. The info is rebound before initialize because
     * initHelpers binds the float controller with it. Draw is re-entered only after showFuncBar
     * has forced Normal.
     */
    fun restartFuncBar() {
        ZmLog.info(TAG, "restartSharescreenFuncBar viewInstInfo=$viewInstInfo")

        resetWindowState()
        val isDrawState = state == FuncBarState.Draw
        val cachedLiveData = viewInstInfo
        switchToNormalFromAnyState()
        cancelDelayJobs()
        hideFuncBar()
        bindViewInstInfo(cachedLiveData)
        initialize()
        showFuncBar()

        cachedLiveData?.also {
            it.getInstConfig()?.also{ ShareScreenInstManager.refresh(it)}
        }
        if (isDrawState) {
            restoreFuncBarState()
        }
    }


    /**
     * Forwards the action to the UI callback; without a callback nothing happens.
     */
    fun dispatchFuncBarAction() {
        muiCallback?.onFuncBarAction()
    }

    /**
     * The window first appears at the left margin and default Y. switchToNormalFromDraw forces the
     * Normal layout. The `!= false` test hides the annotation button when the callback is missing
     * as well as when annotation is disabled.
     */
    fun showFuncBar() {
        ZmLog.info(TAG,"showFuncBar")
        showWindow { applyWindowParams(it) }
        muiCallback?.onFuncBarShown()
        switchToNormalFromDraw()
        binding.btnToggleToolbarArrow.apply {
            rotation = EXPANDED_ROTATION
            contentDescription = ctx.resources.getString(R.string.zm_accessibility_button_99142,
                stringOf(R.string.zm_description_scene_toolbar_showed_598922))
        }
        binding.btnAnnotation.visibility =
        if (muiCallback?.isAnnotationDisabled() != false) View.GONE else View.VISIBLE
    }

}
