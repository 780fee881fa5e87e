// Stands in for a missing part of the meeting SDK: a media-store bucket of the photo picker: its items, cover and name; it sorts by its newest item.
package us.zoom.proguard

class PhotoDirectory(var name: String = "") {
    private var bucket: String? = null
    private var cover: String? = null
    val items = mutableListOf<MediaItem>()

    fun getBucketId(): String? = bucket
    fun setBucketId(id: String?) { bucket = id }
    fun setCoverUri(uri: String?) { cover = uri }
    fun addItem(item: MediaItem) { items.add(item) }
    fun getSortKey(): Long = items.maxOfOrNull { it.dateTime } ?: 0L
}
