// Stands in for a missing part of the meeting SDK: the actions a pre-meeting list entry offers: its buttons, its chat, AI Companion and more-options menus.
package us.zoom.proguard

data class ActionHolder(
    val aiCompanion: AiCompanionInfo? = null,
    val primary: ActionButtonState = ActionButtonState(),
    val secondary: ActionButtonState = ActionButtonState(),
    val default: ActionButtonState = ActionButtonState(),
    val video: ActionButtonState = ActionButtonState(),
    val chat: ActionButtonState = ActionButtonState(),
    val chatOptions: MenuOptions = MenuOptions(),
    val aiCompanionOptions: MoreOptionsState = MoreOptionsState(),
    val moreOptions: CallbackHolder = CallbackHolder(),
) {
    fun primaryButton() = primary
    fun secondaryButton() = secondary
    fun defaultButton() = default
    fun videoItem() = video
    fun chatButton() = chat
    fun chatMenu() = chatOptions
    fun aiCompanionButton() = ActionButtonState(aiCompanion?.isAvailable == true)
    fun aiCompanionMenu() = aiCompanionOptions
    fun moreOptionsMenu() = moreOptions
    fun hasActionIcons(): Boolean = chat.isVisible() || aiCompanionButton().isVisible() || moreOptions.isVisible()

    // The row of buttons shows when any of its parts does.
    val shouldShow: Boolean
        get() = hasActionIcons() || listOf(primary, secondary, default, video).any { it.isVisible() }
    val actions: ActionHolder get() = this
    val onPrimaryAction: () -> Unit get() = primary.onClick() ?: {}
}
