// Stands in for a missing part of the meeting SDK: the card renderer's external image loader, handed in by the host.
package us.zoom.proguard

interface FusionImageLoader {
    fun load(url: String, listener: ImageLoadListener<Any>)
}
