// Stands in for a missing part of the meeting SDK: a Prism avatar view seen as an avatar target.
package us.zoom.proguard

import android.graphics.drawable.Drawable
import android.view.View
import us.zoom.prism.avatar.ZMPrismAvatarView

class AvatarViewHolder(private val view: ZMPrismAvatarView) : AvatarTarget {

    override fun setOnAttachStateChangeListener(listener: AvatarTarget.AttachStateListener) {
        view.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View) = listener.onAttachedToWindow()
            override fun onViewDetachedFromWindow(v: View) = listener.onDetachedFromWindow()
        })
    }

    override fun setDrawable(drawable: Drawable?) = view.setImageDrawable(drawable)

    override fun setAvatarDrawable(drawable: AvatarDrawable) = view.setImageDrawable(drawable)

    override fun setNameAndColor(name: String?, colorSeed: String?) =
        view.setName(name, AvatarColorProvider.colorFor(view.context, colorSeed))

    override fun setHidden(hidden: Boolean) {
        view.visibility = if (hidden) View.INVISIBLE else View.VISIBLE
    }

    override fun invalidate() = view.invalidate()

    // The laid-out width, or the default avatar size before layout.
    override fun getImageSize(): Int =
        view.width.takeIf { it > 0 } ?: view.layoutParams?.width?.takeIf { it > 0 } ?: DensityUtils.dpToPx(view.context, 40f)

    override fun getGroupSize(): Int = getImageSize()

    override fun isAttachedToWindow(): Boolean = view.isAttachedToWindow
}
