// Stands in for a missing part of the meeting SDK: the AI Companion's web page; without the engine no page is open, so a refresh finds none.
package us.zoom.proguard

class WebViewRouter private constructor() {
    var refreshCount = 0
        private set

    fun refresh() {
        refreshCount++
    }

    companion object {
        private val instance = WebViewRouter()

        @JvmStatic fun getInstance(): WebViewRouter = instance
    }
}
