// Stands in for a missing part of the meeting SDK: the service that opens a thread's comments.
package us.zoom.zimmsg.navigation2.request

import us.zoom.proguard.CommentsChatNavRequestArgs

interface IMCommentsChatNavRequest {
    fun navigate(args: CommentsChatNavRequestArgs): IMChatNavigation?
}
