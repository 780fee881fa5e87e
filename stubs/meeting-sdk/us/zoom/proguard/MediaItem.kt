// Stands in for a missing part of the meeting SDK: a photo or video row of the media store.
package us.zoom.proguard

class MediaItem(
    val id: Int,
    val bucketId: String,
    val path: String,
    val size: Long,
    val dateTime: Long,
    val mimeType: String?,
    val duration: Long,
)
