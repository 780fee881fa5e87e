// Stands in for a missing part of the meeting SDK: starts a new chat from the team-chat home.
package us.zoom.proguard

object NewChatHelper {
    @JvmStatic fun startNewChat(viewModel: TeamChatViewModel) = viewModel.startNewChat()
}
