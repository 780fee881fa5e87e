// Stands in for a missing part of the meeting SDK: the stack of AI Companion pages that are open, so that an engine change reaches the page on top.
package us.zoom.aicplus.conf

object ZmAicPlusPageRouter {
    enum class Page { START, STOP, WEBVIEW }

    // Where the settings page was opened from.
    enum class AICSettingEntrySource { START_AI_COMPANION, STOP_AI_COMPANION }

    private val pages = ArrayDeque<Page>()

    @JvmStatic fun getCurrentPage(): Page? = pages.lastOrNull()

    @JvmStatic fun pushPage(page: Page) {
        pages.addLast(page)
    }

    // Removes the page wherever it stands; a page that is not open is ignored.
    @JvmStatic fun popPage(page: Page) {
        pages.lastIndexOf(page).takeIf { it >= 0 }?.let { pages.removeAt(it) }
    }
}
