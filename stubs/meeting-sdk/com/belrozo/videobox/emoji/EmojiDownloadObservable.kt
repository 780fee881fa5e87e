// Stands in for a missing part of the meeting SDK: the hub that passes the engine's emoji download events to the listening views.
package com.belrozo.videobox.emoji

import us.zoom.proguard.EmojiDownloadListener

object EmojiDownloadObservable {
    private val listeners = mutableListOf<EmojiDownloadListener>()

    @JvmStatic fun addListener(l: EmojiDownloadListener) { if (l !in listeners) listeners.add(l) }
    @JvmStatic fun removeListener(l: EmojiDownloadListener) { listeners.remove(l) }

    @JvmStatic fun notifyDownloadResult() = listeners.toList().forEach { it.onDownloadResult() }
}
