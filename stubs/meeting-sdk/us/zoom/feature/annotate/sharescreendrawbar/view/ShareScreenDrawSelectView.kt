// Stands in for a missing part of the meeting SDK: a button of the share-screen draw bar: a tool's icon, or the colour
// in use, above its label; a selected tool is drawn on a highlight.
package us.zoom.feature.annotate.sharescreendrawbar.view

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.annotation.DrawableRes
import us.zoom.videomeetings.databinding.ZmLayoutShareScreenFuncBarItemBinding

class ShareScreenDrawSelectView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ShareScreenFuncBaseView(context, attrs, defStyleAttr) {
    private val binding = ZmLayoutShareScreenFuncBarItemBinding.inflate(LayoutInflater.from(context), this)

    fun setBaseDrawable(@DrawableRes res: Int) = binding.ivIcon.setImageResource(res)

    fun setShowColor(@DrawableRes res: Int) = binding.ivIcon.setImageResource(res)

    fun setBottomText(text: String) {
        binding.tvBottomName.text = text
    }

    override fun setSelected(selected: Boolean) {
        super.setSelected(selected)
        setBackgroundColor(if (selected) Color.parseColor("#FF0E72ED") else Color.TRANSPARENT)
    }
}
