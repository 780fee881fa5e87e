// Stands in for a missing part of the meeting SDK: the compose box's text menus: its more and emoji buttons lead to the builder's click handlers.
package us.zoom.proguard

import android.view.View
import us.zoom.zmsg.fragment.textmenu.TextMenusGroupView
import us.zoom.zmsg.view.CommandEditText
import us.zoom.uicommon.widget.view.ZMKeyboardDetector

class MenuController private constructor(private val buttons: List<View>) {
    fun release() {
        buttons.forEach { it.setOnClickListener(null) }
    }

    abstract class Builder(
        protected val panelHost: PanelHost,
        protected val panelDispatcher: PanelDispatcher,
        protected val menuStatus: MenuStatus,
        protected val sessionInfo: SessionInfo,
        protected val menusView: TextMenusGroupView,
        private val moreButton: View,
        private val emojiButton: View,
        protected val editText: CommandEditText,
        protected val detector: ZMKeyboardDetector?,
    ) {
        abstract fun onCameraClick()
        abstract fun onImageClick()
        abstract fun onFileClick()
        abstract fun onGiphyClick()
        abstract fun onMoreClick()
        abstract fun onScreenshotClick()
        abstract fun onVoiceClick()
        abstract fun onEmojiClick()
        abstract fun onCodeClick()
        abstract fun onShortcutClick()
        abstract fun onAppsClick()
        abstract fun getComposeParams(): ComposeParams

        fun build(): MenuController? {
            moreButton.setOnClickListener { onMoreClick() }
            emojiButton.setOnClickListener { onEmojiClick() }
            return MenuController(listOf(moreButton, emojiButton))
        }
    }
}
