// Stands in for a missing part of the meeting SDK: a chat list page's way to start a new chat.
@file:JvmName("StartNewChat")
package us.zoom.proguard

fun startNewChat(viewModel: TeamChatViewModel) = NewChatHelper.startNewChat(viewModel)
