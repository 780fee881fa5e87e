// Stands in for a missing part of the meeting SDK: keeps whether the Giphy panel is open, shared by that panel and the session input.
package us.zoom.proguard

class ComposeSessionHelper {
    var isGiphyShown = false
        private set

    fun getCallback(): (Boolean) -> Unit = { isGiphyShown = it }
}
