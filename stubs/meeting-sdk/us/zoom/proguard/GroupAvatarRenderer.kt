// Stands in for a missing part of the meeting SDK: draws up to three avatars into one round group avatar.
package us.zoom.proguard

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Rect

object GroupAvatarRenderer {
    // One member fills the circle, two split it left and right, three put the first on the left
    // and the others on the right, top and bottom. A member without an image shows its initial on
    // its colour. drawDivider draws white lines between the parts.
    @JvmStatic
    fun render(context: Context, items: List<AvatarItem>, size: Int, drawDivider: Boolean): Bitmap? {
        if (items.isEmpty() || size <= 0) return null
        val bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        canvas.clipPath(Path().apply { addCircle(size / 2f, size / 2f, size / 2f, Path.Direction.CW) })
        val half = size / 2
        val parts = when (items.size) {
            1 -> listOf(Rect(0, 0, size, size))
            2 -> listOf(Rect(0, 0, half, size), Rect(half, 0, size, size))
            else -> listOf(Rect(0, 0, half, size), Rect(half, 0, size, half), Rect(half, half, size, size))
        }
        val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { textAlign = Paint.Align.CENTER }
        items.take(3).forEachIndexed { index, item ->
            val part = parts[index]
            val drawable = item.drawable
            if (drawable != null) {
                canvas.save()
                canvas.clipRect(part)
                val side = maxOf(part.width(), part.height())
                drawable.setBounds(part.centerX() - side / 2, part.centerY() - side / 2, part.centerX() + side / 2, part.centerY() + side / 2)
                drawable.draw(canvas)
                canvas.restore()
            } else {
                paint.color = AvatarColorProvider.colorFor(context, item.colorSeed)
                canvas.drawRect(part, paint)
                paint.color = Color.WHITE
                paint.textSize = minOf(part.width(), part.height()) / 2f
                val initial = item.name?.trim()?.firstOrNull()?.uppercase() ?: ""
                canvas.drawText(initial, part.exactCenterX(), part.exactCenterY() - (paint.ascent() + paint.descent()) / 2, paint)
            }
        }
        if (drawDivider && parts.size > 1) {
            paint.color = Color.WHITE
            paint.strokeWidth = size / 50f
            canvas.drawLine(half.toFloat(), 0f, half.toFloat(), size.toFloat(), paint)
            if (parts.size > 2) canvas.drawLine(half.toFloat(), half.toFloat(), size.toFloat(), half.toFloat(), paint)
        }
        return bitmap
    }
}
