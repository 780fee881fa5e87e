// Stands in for a missing part of the meeting SDK: the service that opens a session chat.
package us.zoom.zimmsg.navigation2.request

import us.zoom.proguard.ThreadChatNavRequestArgs

interface IMThreadsChatNavRequest {
    fun navigate(args: ThreadChatNavRequestArgs): IMChatNavigation?
}
