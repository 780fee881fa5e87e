// Stands in for a missing part of the meeting SDK: loads avatar images with Glide.
package us.zoom.proguard

import android.content.Context
import android.graphics.drawable.Drawable
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.signature.ObjectKey

object AvatarImageLoader {
    // The result goes to listener only; a signature changes the cache key when the image changed.
    @JvmStatic
    fun load(context: Context, url: String, width: Int, height: Int, signature: String?, listener: RequestListener<Drawable>) {
        Glide.with(context.applicationContext).load(url).signature(ObjectKey(signature ?: url))
            .listener(listener).submit(width, height)
    }

    @JvmStatic
    fun load(context: Context, target: CustomTarget<Drawable>, url: String, width: Int, height: Int, signature: String?, listener: RequestListener<Drawable>?) {
        Glide.with(context).load(url).override(width, height).signature(ObjectKey(signature ?: url))
            .listener(listener).into(target)
    }
}
