// Stands in for a missing part of the meeting SDK: the Prism chip tab layout, a row of chips.
package us.zoom.prism.chip.tab

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.core.view.children
import us.zoom.prism.layout.ZMPrismLinearLayout

open class ZMPrismChipTabLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : ZMPrismLinearLayout(context, attrs, defStyleAttr) {
    /** The chip views it holds. */
    val chips: List<View>
        get() = children.toList()

    init {
        orientation = HORIZONTAL
    }

    // The chips' style (style resource, text size in sp, colours) is the plain one here.
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int, textSizeSp: Int, colors: Any?) :
        this(context, attrs, defStyleAttr) {
        chipTextSize = textSizeSp.toFloat()
    }

    fun interface OnChipTabSelectListener {
        fun onChipTabSelected(chip: ChipTab, layout: ZMPrismChipTabLayout)
    }

    class ChipTab(val label: String) {
        private var chipId = View.NO_ID
        private var chipTag: Any? = null

        fun setId(id: Int) { chipId = id }
        fun getId(): Int = chipId
        fun setTag(tag: Any?) { chipTag = tag }
        fun getTag(): Any? = chipTag
    }

    private var chipTextSize = 14f
    private var tabs: List<ChipTab> = emptyList()
    private var selectListener: OnChipTabSelectListener? = null

    fun setOnChipTabSelectListener(listener: OnChipTabSelectListener?) {
        selectListener = listener
    }

    fun setChips(items: List<ChipTab>) {
        removeAllViews()
        tabs = items
        items.forEachIndexed { index, tab ->
            addView(android.widget.TextView(context).apply {
                text = tab.label
                textSize = chipTextSize
                setPadding(24, 8, 24, 8)
                setOnClickListener { setSelectedIndex(index, true) }
            })
        }
    }

    // Marks the chip at index as selected; with notify the listener hears of it.
    fun setSelectedIndex(index: Int, notify: Boolean) {
        val tab = tabs.getOrNull(index) ?: return
        chips.forEachIndexed { i, view -> view.isSelected = i == index }
        if (notify) selectListener?.onChipTabSelected(tab, this)
    }
}
