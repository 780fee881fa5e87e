// Stands in for a missing part of the meeting SDK: one tile of the meeting's gallery: whose video it shows.
package us.zoom.proguard

data class GalleryItem(val confInstInfo: ConfInstInfo, val userID: Long) {
    // A tile shows a user; 0 names nobody.
    fun isValid(): Boolean = userID != 0L
}
