/*
 * A share-screen function bar item with an icon above a bottom label, inflated into the view
 * itself. Construction reads optional XML attributes for the drawable, background color, text,
 * icon padding and a margin override, then applies them through the same setters that callers use
 * later. Measuring can remove the icon's top margin and the label's bottom margin. The item
 * reports itself to accessibility as a button and dims when disabled.
 */
package us.zoom.component.businessline.meeting.feature.sharescreen.view.item

import android.content.Context
import android.content.res.TypedArray
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.Button
import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.annotation.StringRes
import androidx.appcompat.content.res.AppCompatResources
import us.zoom.feature.annotate.sharescreendrawbar.view.ShareScreenFuncBaseView
import us.zoom.ktx.stringFromRes
import us.zoom.proguard.ShareScreenDrawableUtils
import us.zoom.videomeetings.R
import us.zoom.videomeetings.databinding.ZmLayoutShareScreenFuncBarItemBinding

class ShareScreenFuncBgView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ShareScreenFuncBaseView(
    context, attrs, defStyleAttr
) {

    /**
     * Inflates into this view on first access, so the init block's setter calls attach the icon
     * and label during construction.
     */
    private val binding by lazy {
        inflateBinding(this)
    }

    /**
     * Holds only the color read from attributes; 0 means none was set, and setBgColor does not
     * update it.
     */
    private var bgColor: Int = 0

    private var forceMarginZero = false

    init {

        // -1 marks that no drawable was configured, so the icon keeps whatever the layout gives
        // it.
        var drawableId = -1
        var text = ""
        var paddingSize = 0
        if (attrs != null) {
            val typedArray: TypedArray
            context.obtainStyledAttributes(
                attrs, R.styleable.ShareScreenFuncBgView, 0, 0
            ).also {
                typedArray = it
            }

            drawableId = typedArray.getResourceId(
                R.styleable.ShareScreenFuncBgView_fbvDrawable, -1
            )
            bgColor = typedArray.getColor(
                R.styleable.ShareScreenFuncBgView_fbvBgColor, 0
            )
            text = typedArray.getText(
                R.styleable.ShareScreenFuncBgView_fbvText
            )?.toString() ?: ""

            paddingSize = typedArray.getDimensionPixelSize(
                R.styleable.ShareScreenFuncBgView_fbvDrawablePadding, 0
            )

            forceMarginZero = typedArray.getBoolean(
                R.styleable.ShareScreenFuncBgView_fbvForceMarginZero, false
            )
            // Recycled once all attributes are read, since the array must not be used after this.
            typedArray.recycle()
        }

        setIconPadding(paddingSize)
        setBottomText(text)
        if (drawableId != -1) setIconDrawable(context, drawableId)
        // Runs even without attributes, building a background from color 0.
        setBgColor(bgColor)
    }

    private fun inflateBinding(view: ShareScreenFuncBgView): ZmLayoutShareScreenFuncBarItemBinding {
        return ZmLayoutShareScreenFuncBarItemBinding.inflate(LayoutInflater.from(context), view)
    }

    private fun setIconDrawable(context: Context, resId: Int) {
        binding.ivIcon.setImageDrawable(AppCompatResources.getDrawable(context, resId))
    }

    private fun setIconPadding(padding: Int) {
        binding.ivIcon.setPadding(padding, padding, padding, padding)
    }

    /**
     * Uses the attribute color only when showing is requested and a color was set; otherwise the
     * background becomes transparent, replacing any drawable set by setBgColor.
     */
    private fun setBackgroundShown(isShow: Boolean) {
        if (isShow && bgColor != 0) {
            setBackgroundColor(bgColor)
        } else {
            setBackgroundColor(Color.TRANSPARENT)
        }
    }

    fun setBottomText(text: String) {
        binding.tvBottomName.text = text
        // Empty text clears the label but keeps the previous content description.
        if (text.isEmpty()) {
            return
        }
        contentDescription = context.resources.getString(R.string.zm_accessibility_button_99142, text)
    }

    fun setBottomText(@StringRes res: Int) = setBottomText(stringFromRes(res))

    /**
     * Makes accessibility services announce this item as a button.
     */
    override fun getAccessibilityClassName(): CharSequence = Button::class.java.name

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Each child is measured with its margins before the parent's own measure runs.
        for (index in 0 until childCount) {
            getChildAt(index).apply {
                // drop the icon's top and the label's bottom margin when forced
                if (forceMarginZero) {
                    // Zeroing writes into the child's layout params, so the margins stay zero
                    // after this pass.
                    val params = layoutParams
                    if (this == binding.ivIcon && params is MarginLayoutParams) {
                        params.topMargin = 0
                    } else if (this == binding.tvBottomName && params is MarginLayoutParams) {
                        params.bottomMargin = 0
                    }
                }
                measureChildWithMargins(
                    this,
                    widthMeasureSpec,
                    0,
                    heightMeasureSpec,
                    0
                )
            }
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }

    fun setBgColor(@ColorInt color: Int) {
        // Replaces the whole background drawable; bgColor keeps its attribute value.
        background = ShareScreenDrawableUtils.createBackground(context, color)
    }

    fun setBgRes(@ColorRes res: Int) {
        setBgColor(context.getColor(res))
    }

    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        // A disabled item is drawn at half opacity, for example 0.5 alpha, and returns to 1 when
        // re-enabled.
        alpha = if (enabled) 1f else 0.5f
    }
}
