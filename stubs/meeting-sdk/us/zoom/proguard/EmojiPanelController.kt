// Stands in for a missing part of the meeting SDK: the compose box's emoji and sticker panel: its container under the input, which offers the emoji package's download while the messenger's emoji helper has it not installed.
package us.zoom.proguard

import android.content.Context
import android.view.View
import android.widget.FrameLayout
import us.zoom.uicommon.widget.view.ZMKeyboardDetector
import us.zoom.zmsg.fragment.MMChatInputFragment
import us.zoom.zmsg.fragment.composebox.emoji.EmojiDownloadStatusView
import us.zoom.zmsg.view.CommandEditText
import us.zoom.zmsg.view.GiphyPreviewView
import us.zoom.zmsg.view.mm.sticker.stickerV2.StickerInputViewFragment

object EmojiPanelController {
    abstract class Builder(
        protected val panelHost: PanelHost,
        protected val dispatcher: PanelDispatcher,
        protected val fragment: MMChatInputFragment,
        private val container: FrameLayout,
        protected val editText: CommandEditText,
        protected val status: MenuStatus,
        protected val sessionInfo: SessionInfo,
    ) {
        abstract fun getEmojiHandler(context: Context): EmojiHandler
        abstract fun onEmojiCommitted(data: EmojiItem)
        abstract fun onGiphySelected(giphyPreviewItem: GiphyPreviewView.GiphyPreviewItem)
        abstract fun getStickerInputViewFragment(): StickerInputViewFragment
        abstract fun getStickerHost(): EmojiPanelHost
        abstract fun onEmojiSelected(data: EmojiItem)
        abstract fun getKeyboardDetector(): ZMKeyboardDetector?
        abstract fun getEmojiHost(): EmojiPanelHost

        fun build(): PanelController {
            val inst = fragment.messengerInst
            if (inst.getEmojiHelper()?.getInstallInfo()?.isInstalled() == true) return ViewPanelController(container)
            val statusView = EmojiDownloadStatusView(container.context).apply { setMessengerInst(inst); visibility = View.GONE }
            statusView.setCallback(object : EmojiDownloadStatusView.InstallCallback {
                override fun onInstalled() { container.removeView(statusView) }
            })
            container.addView(statusView)
            return object : ViewPanelController(container) {
                override fun show() { super.show(); statusView.visibility = View.VISIBLE }
                override fun hide() { statusView.visibility = View.GONE; super.hide() }
            }
        }
    }
}
