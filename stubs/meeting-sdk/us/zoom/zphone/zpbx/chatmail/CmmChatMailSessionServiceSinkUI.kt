// Stands in for a missing part of the meeting SDK: the phone engine's chat-mail session sink and its listener type.
package us.zoom.zphone.zpbx.chatmail

import us.zoom.proguard.IListener

class CmmChatMailSessionServiceSinkUI private constructor() {
    interface SessionListener : IListener
}
