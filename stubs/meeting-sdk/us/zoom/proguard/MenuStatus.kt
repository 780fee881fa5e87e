// Stands in for a missing part of the meeting SDK: what the compose box's menus may offer in the current session.
package us.zoom.proguard

interface MenuStatus {
    fun canSendFile(): Boolean
    fun isRichTextEnabled(): Boolean
    fun canSendVoice(): Boolean
    fun canSendGiphy(): Boolean
    fun isNotInThread(): Boolean
    fun isMentionPopupShown(): Boolean
    fun hasMentionKeyword(): Boolean
    fun canSendImage(): Boolean
    fun canUseCamera(): Boolean
    fun canShowApps(): Boolean
    fun isWithinLengthLimit(): Boolean
    fun canSendScreenshot(): Boolean
    fun isDefaultMode(): Boolean
    fun canShowShortcuts(): Boolean
    fun canSendCode(): Boolean
    fun isChatEnabled(): Boolean
}
