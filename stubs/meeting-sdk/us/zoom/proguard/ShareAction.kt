// Stands in for a missing part of the meeting SDK: what the user can share from the share action sheet.
package us.zoom.proguard

enum class ShareAction {
    ScreenShare, LocalFile, VirtualBackgroundImage, EmojiBackgroundImage,
    FirstWebTarget, SecondWebTarget, ThirdWebTarget, FourthWebTarget, FifthWebTarget
}
