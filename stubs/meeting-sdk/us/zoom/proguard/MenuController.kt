// Stands in for a missing part of the meeting SDK: the compose box's text menus: its more and emoji buttons lead to the builder's click handlers.
package us.zoom.proguard

import android.view.View
import android.view.ViewGroup
import android.widget.Button
import us.zoom.videomeetings.R
import us.zoom.zmsg.fragment.textmenu.TextMenuType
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

        // The text menus offer the camera, file and shortcut entries that the session allows.
        fun build(): MenuController? {
            moreButton.setOnClickListener { onMoreClick() }
            emojiButton.setOnClickListener { onEmojiClick() }
            val row = menusView.getMenu(TextMenuType.TextMenus)?.view as? ViewGroup
            val entries = listOf(
                Triple(menuStatus.canUseCamera(), R.string.zm_mm_menu_camera_hG, ::onCameraClick),
                Triple(menuStatus.canSendFile(), R.string.zm_mm_menu_file_hG, ::onFileClick),
                Triple(menuStatus.canShowShortcuts(), R.string.zm_mm_menu_shortcuts_hG, ::onShortcutClick),
            ).filter { it.first && row != null }.map { (_, label, click) ->
                Button(row!!.context).apply { setText(label); setOnClickListener { click() } }.also { row.addView(it) }
            }
            return MenuController(listOf(moreButton, emojiButton) + entries)
        }
    }
}
