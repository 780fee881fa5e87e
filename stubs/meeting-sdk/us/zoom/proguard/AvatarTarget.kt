// Stands in for a missing part of the meeting SDK: the view an avatar controller draws into.
package us.zoom.proguard

import android.graphics.drawable.Drawable

interface AvatarTarget {
    interface AttachStateListener {
        fun onAttachedToWindow()
        fun onDetachedFromWindow()
    }

    fun setOnAttachStateChangeListener(listener: AttachStateListener)
    fun setDrawable(drawable: Drawable?)
    fun setAvatarDrawable(drawable: AvatarDrawable)
    fun setNameAndColor(name: String?, colorSeed: String?)
    fun setHidden(hidden: Boolean)
    fun invalidate()
    fun getImageSize(): Int
    fun getGroupSize(): Int
    fun isAttachedToWindow(): Boolean
}
