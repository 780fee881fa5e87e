// Stands in for a missing part of the meeting SDK: a chat navigation ready to start.
package us.zoom.zimmsg.navigation2.request

import android.os.Bundle

interface IMChatNavigation {
    fun start(options: Bundle?)
}
