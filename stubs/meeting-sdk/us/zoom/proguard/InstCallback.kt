// Stands in for a missing part of the meeting SDK: what the share-screen toolbar asks of the share of its instance.
package us.zoom.proguard

fun interface InstCallback {
    /** Shares the screen at high resolution or not; true when the share took it. */
    fun setHdpi(hdpi: Boolean): Boolean
}
