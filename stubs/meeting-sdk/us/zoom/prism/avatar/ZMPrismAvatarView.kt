// Stands in for a missing part of the meeting SDK: the Prism avatar, a round image that shows the name's initial while it has none.
package us.zoom.prism.avatar

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView

open class ZMPrismAvatarView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatImageView(context, attrs) {

    private var initial: String = ""
    private val circlePaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val textPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.WHITE
        textAlign = Paint.Align.CENTER
    }

    fun setName(name: String?, color: Int) {
        initial = name?.trim()?.firstOrNull()?.uppercase() ?: ""
        circlePaint.color = color
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        if (drawable != null || initial.isEmpty()) return super.onDraw(canvas)
        val radius = minOf(width, height) / 2f
        canvas.drawCircle(width / 2f, height / 2f, radius, circlePaint)
        textPaint.textSize = radius
        canvas.drawText(initial, width / 2f, height / 2f - (textPaint.ascent() + textPaint.descent()) / 2, textPaint)
    }
}
