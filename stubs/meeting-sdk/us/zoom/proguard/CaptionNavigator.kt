// Stands in for a missing part of the meeting SDK: the caption host's page stack: a page opened over the caption page
// shows until it goes back; back on the caption page first leaves the screen it shows, then closes the host.
package us.zoom.proguard

import androidx.compose.runtime.mutableStateListOf
import us.zoom.component.clientbase.uicore.compose.ZmAbsComposePage

class CaptionNavigator {
    private val pages = mutableStateListOf<ZmAbsComposePage>()
    private var backInRoot: () -> Boolean = { false }
    private var onClose: (() -> Unit)? = null

    val topPage: ZmAbsComposePage? get() = pages.lastOrNull()

    // backInRoot goes back within the root page and tells whether it did.
    fun start(root: ZmAbsComposePage, backInRoot: () -> Boolean, onClose: () -> Unit) {
        pages.clear()
        pages.add(root)
        this.backInRoot = backInRoot
        this.onClose = onClose
    }

    fun open(page: ZmAbsComposePage) {
        pages.add(page)
    }

    fun navigateBack() {
        if (pages.size > 1) pages.removeAt(pages.lastIndex).clear() else if (!backInRoot()) closePage()
    }

    fun closePage() {
        pages.forEach { it.clear() }
        pages.clear()
        onClose?.invoke()
        onClose = null
    }
}
