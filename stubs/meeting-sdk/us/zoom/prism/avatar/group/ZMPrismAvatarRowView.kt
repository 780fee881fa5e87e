// Stands in for a missing part of the meeting SDK: the Prism avatar row: overlapping round avatars, then "+N" for the members not shown.
package us.zoom.prism.avatar.group

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import us.zoom.proguard.AvatarColorProvider
import us.zoom.proguard.AvatarRowItem
import us.zoom.proguard.TextAvatarDrawable

open class ZMPrismAvatarRowView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : LinearLayout(context, attrs) {

    private val singleSize = (32 * resources.displayMetrics.density).toInt()

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
    }

    fun getSingleSize(): Int = singleSize

    // An item without a picture shows its initials on its colour.
    fun setAvatars(items: List<AvatarRowItem>, totalCount: Int) {
        removeAllViews()
        items.forEachIndexed { index, item ->
            val image = ImageView(context)
            image.setImageDrawable(item.drawable ?: TextAvatarDrawable(AvatarColorProvider.colorFor(context, item.colorSeed), initials(item.name)))
            image.contentDescription = item.name
            addView(image, LayoutParams(singleSize, singleSize).apply { if (index > 0) marginStart = -singleSize / 4 })
        }
        val more = totalCount - items.size
        if (more > 0) {
            addView(TextView(context).apply { text = "+$more" }, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT).apply { marginStart = singleSize / 8 })
        }
    }

    private fun initials(name: String?): String =
        name.orEmpty().trim().split(' ').filter { it.isNotEmpty() }.take(2).joinToString("") { it.first().uppercase() }
}
