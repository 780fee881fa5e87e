/*
 * Returns images by URL from a memory cache of up to 8 MiB of bitmap bytes, with files in an
 * images folder as a fallback. prefetch fetches the user's notifications and downloads their
 * images into those files. getBitmap only reads and decodes files and never uses the network.
 * initialize must run first, either directly or through prefetch, which calls it when needed;
 * before that, every file lookup returns nothing.
 */
package com.garrabex.core

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.util.LruCache
import com.garrabex.core.remote.NetworkModule
import com.garrabex.core.remote.SafeCall
import com.garrabex.core.remote.ApiResult
import java.io.File
import okhttp3.Request

/**
 * Images by URL: in memory, backed by files in the app's cache folder. [prefetch] loads the images
 * of the user's notifications, the one list whose images the app shows from this cache.
 */
object ImageCache {
    /**
     * Sizes are counted in bitmap bytes, so the limit is 8 MiB, about two 1024x1024 ARGB_8888
     * images at 4 MiB each.
     */
    private val memory = object : LruCache<String, Bitmap>(8 * 1024 * 1024) {
        override fun sizeOf(key: String, value: Bitmap) = value.byteCount
    }
    private var dir: File? = null

    fun initialize(context: Context) {
        dir = File(context.cacheDir, "images").apply { mkdirs() }
    }

    fun getBitmap(url: String?): Bitmap? {
        if (url.isNullOrBlank()) return null
        memory.get(url)?.let { return it }
        val file = fileFor(url) ?: return null
        if (!file.exists()) return null
        // A file that fails to decode gives null and is not put in memory.
        return BitmapFactory.decodeFile(file.path)?.also { memory.put(url, it) }
    }

    suspend fun prefetch(context: Context) {
        if (dir == null) initialize(context)
        val inbox = SafeCall.call { NetworkModule.api.getNotifications(30) }
        val urls = (inbox as? ApiResult.Success)?.data?.items.orEmpty().mapNotNull { it.imageUrl }
        // Blank and repeated URLs are skipped, and a URL whose file already exists is not
        // downloaded again; a failed request or write is ignored for that URL only.
        for (url in urls.filter { it.isNotBlank() }.distinct()) {
            val file = fileFor(url) ?: continue
            if (file.exists()) continue
            runCatching {
                NetworkModule.getHttpClient().newCall(Request.Builder().url(url).build()).execute().use { r ->
                    if (r.isSuccessful) r.body?.bytes()?.let { file.writeBytes(it) }
                }
            }
        }
    }

    fun clearCache(context: Context) {
        memory.evictAll()
        File(context.cacheDir, "images").deleteRecursively()
        initialize(context)
    }

    /**
     * The file name is the URL's hash written as an unsigned hex number; it is null until
     * initialize has set the folder.
     */
    private fun fileFor(url: String): File? = dir?.let { File(it, url.hashCode().toUInt().toString(16)) }
}
