/*
 * Provides an in-place text editor for annotations: it shows an editable box over the canvas,
 * positions and drags it inside bounds supplied by the textbox callback, and hands the finished
 * text and style back to that callback. Events arrive through notification flows collected in
 * bindLifecyclerOwner, and each event is dropped unless applyInstConfig accepts its instance
 * config. A begin event shows the box (only while edit mode is on), clears it, starts observing
 * the TextMenuConfig LiveData for styling and places it by margins. Ending hides the box, converts
 * its text, margins and size into an AnnoTextDataInfo in canvas coordinates, sends it, and removes
 * the menu observers.
 */
package us.zoom.component.businessline.meeting.feature.annotatetextbox

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Point
import android.graphics.Rect
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatEditText
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.belrozo.annotate.protos.AnnotationProtos
import kotlin.math.max
import kotlin.math.min
import kotlinx.coroutines.launch
import us.zoom.feature.annotate.toolbar.textbox.AnnoParagraphAlignment
import us.zoom.proguard.AnnoConstants
import us.zoom.proguard.AnnoInstConfig
import us.zoom.proguard.AnnoManager
import us.zoom.proguard.AnnoTextCallback
import us.zoom.proguard.AnnoViewContainer
import us.zoom.proguard.TextMenuConfig
import us.zoom.proguard.ViewInstHolder
import us.zoom.proguard.ViewInstInfo
import us.zoom.proguard.ViewUtils
import us.zoom.proguard.ViewVisibilityUtils
import us.zoom.proguard.ZmLog

/**
 * Acts as its own touch listener for dragging and as an AnnoViewContainer, delegating instance
 * binding to a ViewInstHolder.
 */
public class AnnoTextBox @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatEditText(context, attrs, defStyleAttr), View.OnTouchListener, AnnoViewContainer {
    
    /**
     * Gates visibility: setTextViewVisible(true) leaves the view GONE while this is false, and
     * only editModelFlow changes it.
     */
    private var inEditModel: Boolean = false
    /**
     * Shared style state, written by loadMenuInfo and colorFlow, applied to the view by the
     * observers from observeTextMenu, and read again when building the outgoing text data.
     */
    private val textMenuConfig = TextMenuConfig()
    private val viewInstHolder = ViewInstHolder()
    /**
     * Raw screen coordinates of the previous touch event, updated on every move so each move
     * applies only the delta since the last one.
     */
    private var lastRawX = 0f
    private var lastRawY = 0f
    /**
     * Copy of the edit bounds from the last checkEditTextPosition call; onTouch clamps drags
     * against it. Until it is first set it is empty, so a drag clamps both margins to 0.
     */
    private val boundsRect = Rect()
    
    /**
     * Runs initView, so the box starts hidden, empty and in the normal typeface.
     */
    init {
        initView(context)
    }

    companion object {
        private val TAG = "AnnoTextBox"
    }

    // The getter always looks the callback up by the view's instance id; the stored value is not read.
    public var annoTextboxCallback: AnnoTextCallback? = null
        get() = AnnoManager.instance.getTextboxCallback(getViewInstInfo()?.getInstanceId()).also {
            if (it == null) {
                ZmLog.info(TAG, "annoTextboxCallback is null")
            }
        }

    /**
     * The instance id from this info is what the annoTextboxCallback getter uses to look up the
     * callback.
     */
    override fun getViewInstInfo(): ViewInstInfo? = viewInstHolder.getViewInstInfo()

    override fun bindViewInstInfo(info: ViewInstInfo?) {
        viewInstHolder.bindViewInstInfo(info)
    }
    
    /**
     * Every flow collector in bindLifecyclerOwner calls this first and ignores the event when it
     * returns false.
     */
    override fun applyInstConfig(config: AnnoInstConfig?): Boolean {
        return viewInstHolder.applyInstConfig(config)
    }

    /**
     * Returns without subscribing when there is no notification object. repeatOnLifecycle cancels
     * the six collectors when the owner drops below STARTED and relaunches them on the next start,
     * so events sent while stopped are not handled here.
     */
    public fun bindLifecyclerOwner(lifecycleOwner: LifecycleOwner) {
        val notification = AnnoManager.instance.getNotification() ?: return
        lifecycleOwner.lifecycleScope.launch {
            lifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                launch {
                    notification.beginEditFlow.collect { data ->
                        if (!applyInstConfig(data.getInstConfig())) {
                            return@collect
                        }
                        val point = data.getValue()
                        // The point is relative to the edit bounds; checkEditTextPosition adds the
                        // bounds' top-left corner to it.
                        onBeginEditing(point)
                    }
                }

                launch {
                    notification.endEditFlow.collect { data ->
                        if (!applyInstConfig(data.getInstConfig())) {
                            return@collect
                        }
                        ZmLog.info(TAG, "annoTextBoxEndEditing ${this@AnnoTextBox}")
                        // Only a visible box ends editing, so a hidden box never sends text data.
                        endEditingIfVisible()
                    }
                }

                launch {
                    notification.editModelFlow.collect { data ->
                        if (!applyInstConfig(data.getInstConfig())) {
                            return@collect
                        }
                        val editModel = data.getValue()
                        setEditModel(editModel)
                    }
                }

                launch {
                    notification.eventInfoFlow.collect { dataEvent ->
                        if (!applyInstConfig(dataEvent.getInstConfig())) {
                            return@collect
                        }
                        val info = dataEvent.getValue()
                        // Only events with event type 0 and tool type 5 go on; any other
                        // combination is ignored.
                        if (info.getEventType() != 0 || info.getToolType() != 5) {
                            return@collect
                        }
                        ZmLog.info(TAG, "notifyEventType ${this@AnnoTextBox}")
                        // Ending first sends any open text with the current style before
                        // loadMenuInfo overwrites the menu values.
                        endEditingIfVisible()
                        loadMenuInfo()
                    }
                }

                launch {
                    notification.selectTextboxFlow.collect { data ->
                        if (!applyInstConfig(data.getInstConfig())) {
                            return@collect
                        }
                        ZmLog.info(TAG, "selectTextboxTool ${this@AnnoTextBox}")
                        endEditingIfVisible()
                        loadMenuInfo()
                    }
                }

                launch {
                    notification.colorFlow.collect { data ->
                        if (!applyInstConfig(data.getInstConfig())) {
                            return@collect
                        }
                        val color = data.getValue()
                        // Writing the LiveData recolors the text right away only while
                        // observeTextMenu's observers are attached.
                        textMenuConfig.getColor().value = color
                    }
                }
            }
        }
    }

    private fun onBeginEditing(point: Point) {
        val x = point.x
        val y = point.y
        ZmLog.info(TAG, "onBeginEditing x=$x y=$y")
        // When edit mode is off the view stays GONE, but the text is still cleared and the box
        // still positioned.
        setTextViewVisible(true)
        clearText()
        observeTextMenu()
        checkEditTextPosition(x, y)
    }

    private fun observeTextMenu() {
        // Without a FragmentActivity there is no LifecycleOwner, so style changes are not applied
        // to the view.
        val owner = ViewUtils.findFragmentActivity(this) ?: return
        with(textMenuConfig) {
            getBold().observe(owner, ::applyBoldFromState)
            getItalic().observe(owner, ::applyItalicFromState)
            getColor().observe(owner, ::applyColorFromState)
            getFontSize().observe(owner, ::applyFontSize)
        }
    }

    private fun loadMenuInfo() {
        // A missing callback or missing menu info leaves the previous menu values unchanged.
        val textCallback = annoTextboxCallback ?: return
        val info = textCallback.getTextMenuInfo() ?: return
        textMenuConfig.getColor().value = info.getColor()
        val size = info.getSize()
        // Sizes outside the textbox size list fall back to 24.
        val finalSize = if (isTextboxSize(size)) size else 24
        textMenuConfig.getFontSize().value = finalSize
        textMenuConfig.getBold().value = info.getBold()
        textMenuConfig.getItalic().value = info.getItalic()
    }

    private fun isTextboxSize(size: Int): Boolean {
        return AnnoConstants.TEXTBOX_SIZES.contains(size)
    }

    public fun getTextMenuConfig(): TextMenuConfig {
        return textMenuConfig
    }

    /**
     * Converts the menu font size with ViewUtils.toPixels; both the on-screen size and the size
     * sent out start from this value.
     */
    private fun toPixelSize(textSize: Int): Int {
        return ViewUtils.toPixels(textSize.toFloat())
    }

    /**
     * Places the box at the begin point inside the bounds. Example: bounds left 100, top 50, width
     * 800; x = 700, minWidth 200, paddingLeft 10 gives minWidth 220 and room of 100, so newX goes
     * from 800 to 680 and maxWidth becomes 220.
     */
    private fun checkEditTextPosition(x: Int, y: Int) {
        val textCallback = annoTextboxCallback ?: return
        val bounds = textCallback.getEditBounds() ?: return
        boundsRect.set(bounds)
        var newX = boundsRect.left + x
        var newY = boundsRect.top + y
        // A point past the right edge returns before any width or margin is set, leaving the
        // previous position, although boundsRect has already been updated.
        if (x > boundsRect.width()) {
            return
        }
        var maxShowWidth = boundsRect.width() - x
        // The left padding is counted twice to stand for both sides; the height check below does
        // the same with the top padding.
        val minWidth = this.minWidth + paddingLeft * 2
        if (maxShowWidth < minWidth) {
            newX -= minWidth - maxShowWidth
            maxShowWidth = minWidth
        }
        maxWidth = maxShowWidth
        // A point below the bounds returns after maxWidth has already been changed but before the
        // margins are.
        if (y > boundsRect.height()) {
            return
        }
        var maxShowHeight = boundsRect.height() - y
        val minHeight = this.minHeight + paddingTop * 2
        if (maxShowHeight < minHeight) {
            newY -= minHeight - maxShowHeight
            maxShowHeight = minHeight
        }
        maxHeight = maxShowHeight
        ZmLog.info(
            TAG, "checkEditTextPosition marginLeft=" + newX +
                    " marginTop=" + newY + " maxShowWidth=" + maxShowWidth + " maxShowHeight=" + maxShowHeight
        )
        // This cast is unchecked, so the parent must supply MarginLayoutParams or it throws.
        val layoutParams = this.layoutParams as ViewGroup.MarginLayoutParams
        layoutParams.leftMargin = newX
        layoutParams.topMargin = newY
        setLayoutParams(layoutParams)
    }

    private fun clearText() {
        setText("")
    }
    
    private fun buildAndSendTextData() {
        val text = getText().toString()
        // Empty text sends a one-element array holding a single zero, plus info with only a font
        // size of 0 and no position or style.
        if (text.length == 0) {
            val builder = AnnotationProtos.AnnoTextDataInfo.newBuilder()
            builder.setFontSize(0)
            val textDataInfo = builder.build()
            annoTextboxCallback?.onTextData(ShortArray(1), textDataInfo)
            return
        }
        // Each UTF-16 unit becomes one short, so a surrogate pair stays as two entries and units
        // at 0x8000 or above become negative.
        val charArray = text.toCharArray()
        val shortText = ShortArray(charArray.size)
        val length = charArray.size
        var i = 0
        while (i < length) {
            shortText[i] = charArray[i].code.toShort()
            i++
        }
        // Falls back to a fixed color constant when no color has been set.
        val color = textMenuConfig.getColor().value ?: -59111
        // Stays null when no font size was set, and 0 is then sent. Otherwise the callback may
        // rescale the pixel size.
        val textSize = textMenuConfig.getFontSize().value?.let {
            val pixelSize = toPixelSize(it)
            val textCallback = annoTextboxCallback
            if (textCallback != null) textCallback.convertFontSize(pixelSize) else pixelSize
        }
        val bold = textMenuConfig.getBold().value
        val italic = textMenuConfig.getItalic().value
        val marginLayoutParams = layoutParams as? ViewGroup.MarginLayoutParams
        val leftMargin = marginLayoutParams?.leftMargin ?: 0
        val topMargin = marginLayoutParams?.topMargin ?: 0
        val transform = annoTextboxCallback?.getWindowTransform()
        // Without a transform nothing is sent at all, not even the empty payload used for blank
        // text.
        if (transform == null) {
            ZmLog.warn(TAG, "buildTextDataAndCall: getWindowTransform() returned null, cannot build text data. Text: ${text.take(20)}...")
            return
        }
        // Convert the view's margins into unscaled canvas coordinates.
        val posX = ((leftMargin - transform.getLeftOffset() - transform.getPanX()) / transform.getZoomFactor()).toInt()
        val posY = ((topMargin - transform.getTopOffset() - transform.getPanY()) / transform.getZoomFactor()).toInt()
        // Example: leftMargin 300, left offset 20, panX 40 and zoom 2 give posX (300 - 20 - 40) /
        // 2 = 120. A zero zoom factor sets every size and the padding below to 0.
        val zoomFactor = transform.getZoomFactor().takeIf { it != 0f }
        var padding: Int
        var actualWidthInPixels: Int
        var actualHeightInPixels: Int
        var unpaddedWidthInPixels: Int
        var unpaddedHeightInPixels: Int
        if (zoomFactor != null) {
            val textPadding = paddingLeft
            padding = (textPadding.toFloat() / zoomFactor).toInt()
            var singleLineCharCount = 0
            // Counts the characters on the first laid-out line, unless the transform says to
            // ignore it or no layout exists yet.
            if (!transform.isFirstLineIgnored() && layout != null && layout.getLineCount() > 0) {
                val lineStart = layout.getLineStart(0)
                val lineEnd = layout.getLineEnd(0)
                singleLineCharCount = lineEnd - lineStart
            }
            ZmLog.info(TAG, "buildTextDataAndCall zoomFactor=%s firstLineCharCount=%s", zoomFactor, singleLineCharCount)
            // Example: width 400, zoom 2, first line of 10 characters gives 200 + 20 = 220; with
            // padding 10 the text width is (400 - 20) / 2 = 190.
            actualWidthInPixels = (width.toFloat() / zoomFactor).toInt() + singleLineCharCount * 2
            actualHeightInPixels = (height.toFloat() / zoomFactor).toInt()
            unpaddedWidthInPixels = ((width - textPadding * 2).toFloat() / zoomFactor).toInt()
            unpaddedHeightInPixels = ((height - textPadding * 2).toFloat() / zoomFactor).toInt()
        } else {
            unpaddedHeightInPixels = 0
            unpaddedWidthInPixels = 0
            actualHeightInPixels = 0
            actualWidthInPixels = 0
            padding = 0
        }
        // The enum's ordinal is what is sent as the alignment value.
        val textAlignment = toParagraphAlignment(getGravity()).ordinal
        // Reports at least one line, even before layout has counted any.
        val lineCount = if (getLineCount() > 0) getLineCount() else 1
        val builder = AnnotationProtos.AnnoTextDataInfo.newBuilder()
        builder.setText(text)
        builder.setPadding(padding)
        builder.setPosX(posX)
        builder.setPosY(posY)
        builder.setWidth(actualWidthInPixels)
        builder.setHeight(actualHeightInPixels)
        builder.setTextWidth(unpaddedWidthInPixels)
        builder.setTextHeight(unpaddedHeightInPixels)
        builder.setTextAlignment(textAlignment)
        builder.setFontSize(textSize ?: 0)
        builder.setTextColor(color)
        builder.setLineCount(lineCount)
        builder.setIsBold(bold ?: false)
        builder.setIsItalic(italic ?: false)
        builder.setIsUnderLine(false)
        val textDataInfo = builder.build()
        annoTextboxCallback?.onTextData(shortText, textDataInfo)
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun initView(context: Context) {
        clearText()
        setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL))
        // Hidden until a begin event makes it visible.
        setVisibility(View.GONE)
        setFocusableInTouchMode(true)
        // Attaches the drag handler; focusable in touch mode so a tap can still give it focus.
        setOnTouchListener(this)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        ZmLog.info(TAG, this.toString() + " onAttachedToWindow")
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        ZmLog.info(TAG, this.toString() + " onDetachedFromWindow")
    }

    private fun toParagraphAlignment(wAlignment: Int): AnnoParagraphAlignment {
        // Only the horizontal gravity bits are compared, so vertical bits are ignored. Other
        // horizontal values map to left.
        return when (wAlignment and Gravity.RELATIVE_HORIZONTAL_GRAVITY_MASK) {
            // Example: Gravity.END maps to right, but plain Gravity.RIGHT lacks the relative bit,
            // fails this match and falls to left.
            Gravity.CENTER_HORIZONTAL -> AnnoParagraphAlignment.ANNO_PARAGRAPH_ALIGNMENT_CENTER
            Gravity.END -> AnnoParagraphAlignment.ANNO_PARAGRAPH_ALIGNMENT_RIGHT
            else -> AnnoParagraphAlignment.ANNO_PARAGRAPH_ALIGNMENT_LEFT
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouch(v: View?, event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                lastRawX = event.rawX
                lastRawY = event.rawY
            }

            MotionEvent.ACTION_MOVE -> {
                val dx = event.rawX - lastRawX
                val dy = event.rawY - lastRawY
                lastRawX = event.rawX
                lastRawY = event.rawY

                val lp = layoutParams as? ViewGroup.MarginLayoutParams

                var newLeft = ((lp?.leftMargin ?: 0) + dx).toInt()
                var newTop = ((lp?.topMargin ?: 0) + dy).toInt()

                val maxLeft = boundsRect.right - width
                val maxTop = boundsRect.bottom - height

                // Keep the dragged box inside the editable bounds.
                newLeft = max(boundsRect.left, min(newLeft, maxLeft))
                newTop = max(boundsRect.top, min(newTop, maxTop))

                // Unlike the safe cast above, this cast throws when the params are not
                // MarginLayoutParams.
                val newLayoutParams = (layoutParams as ViewGroup.MarginLayoutParams).apply {
                    leftMargin = newLeft
                    topMargin = newTop
                }
                layoutParams = newLayoutParams
            }
        }
        return false
    }

    private fun setTextViewVisible(visibility: Boolean) {
        setVisibility(if (visibility && inEditModel) View.VISIBLE else View.GONE)

        // Reads the actual visibility, so the listeners hear it as hidden when edit mode blocked
        // showing the box.
        if (getVisibility() == View.VISIBLE) {
            ViewVisibilityUtils.onVisible(this)
        } else {
            ViewVisibilityUtils.onHidden(this)
        }
    }
    
    /**
     * Changes only the bold part of the style and keeps italic: ITALIC with bold becomes
     * BOLD_ITALIC, BOLD_ITALIC without bold becomes ITALIC, and anything else without bold becomes
     * NORMAL.
     */
    private fun setBold(bold: Boolean) {
        val style = getTypeface().getStyle()
        setTypeface(Typeface.defaultFromStyle(if (bold) (if (style == Typeface.ITALIC) Typeface.BOLD_ITALIC else Typeface.BOLD) else (if (style == Typeface.BOLD_ITALIC) Typeface.ITALIC else Typeface.NORMAL)))
    }
    
    /**
     * LiveData may hold null before any value is set; null leaves the typeface as it is.
     */
    private fun applyBoldFromState(bold: Boolean?) {
        if (bold != null) setBold(bold)
    }
    
    private fun applyItalicFromState(italic: Boolean?) {
        if (italic != null) setItalic(italic)
    }
    
    @SuppressLint("UnsafeSetSelection")
    private fun setItalic(italic: Boolean) {
        val currentTypeface = getTypeface()
        val style = if (italic) {
            if (currentTypeface.isBold()) Typeface.BOLD_ITALIC else Typeface.ITALIC
        } else {
            if (currentTypeface.isBold()) Typeface.BOLD else Typeface.NORMAL
        }
        
        val selStart = getSelectionStart()
        val selEnd = getSelectionEnd()
        val text = getText()
        // The two-argument form also passes the style, so it is faked when the typeface itself
        // lacks it.
        setTypeface(Typeface.defaultFromStyle(style), style)
        setText(text)
        
        if (text != null) {
            val length = text.length
            if (selStart < 0 || selStart > length || selEnd < 0 || selEnd > length) {
                setSelection(length)
            } else {
                setSelection(selStart, selEnd)
            }
        }
    }
    
    private fun applyColorFromState(color: Int?) {
        if (color != null) setTextColor(color)
    }
    
    private fun applyFontSize(size: Int?) {
        if (size != null) setTextFontSize(size)
    }
    
    /**
     * Sets the size in raw pixels so the value from toPixelSize is not scaled again.
     */
    private fun setTextFontSize(textSize: Int) {
        setTextSize(android.util.TypedValue.COMPLEX_UNIT_PX, toPixelSize(textSize).toFloat())
    }
    
    private fun endEditingIfVisible() {
        if (getVisibility() == View.VISIBLE) {
            onEndEditing()
        }
    }
    
    /**
     * Turning edit mode on shows nothing by itself; the box appears only at the next begin event.
     */
    private fun setEditModel(bEdit: Boolean) {
        ZmLog.info(TAG, "setEditModel bEidt=$bEdit")
        inEditModel = bEdit
        if (!bEdit) {
            endEditingIfVisible()
        }
    }
    
    private fun onEndEditing() {
        ZmLog.info(TAG, "onEndEditing this=$this inEditModel:$inEditModel")
        // The data is built after hiding, but width, height and line count still come from the
        // last layout pass.
        setTextViewVisible(false)
        buildAndSendTextData()
        unbindTextMenu()
    }

    private fun unbindTextMenu() {
        val activity = ViewUtils.findFragmentActivity(this)
        if (activity != null) {
            // Removes every observer of the menu config tied to this activity, including any added
            // by other code with the same owner.
            textMenuConfig.removeObservers(activity)
        }
    }
}
