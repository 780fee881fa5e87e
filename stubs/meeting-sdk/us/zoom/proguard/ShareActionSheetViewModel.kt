// Stands in for a missing part of the meeting SDK: the share action sheet's entries (screen and file first, then the
// background images); no web share targets are configured here.
package us.zoom.proguard

import us.zoom.videomeetings.R

class ShareActionSheetViewModel {

    class ViewData(
        val highlightedItem: ShareActionItem?,
        val topItems: List<ShareActionItem>,
        val bottomItems: List<ShareActionItem>
    )

    fun loadViewData(): ViewData {
        val screen = ShareActionItem(ShareAction.ScreenShare, R.string.zm_share_action_screen_h16)
        return ViewData(
            highlightedItem = screen,
            topItems = listOf(screen, ShareActionItem(ShareAction.LocalFile, R.string.zm_share_action_file_h16)),
            bottomItems = listOf(
                ShareActionItem(ShareAction.VirtualBackgroundImage, R.string.zm_share_action_background_h16),
                ShareActionItem(ShareAction.EmojiBackgroundImage, R.string.zm_share_action_emoji_h16)
            )
        )
    }
}
