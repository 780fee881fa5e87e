// Stands in for a missing part of the meeting SDK: the chat list's warning about messages the engine could not decrypt; without the engine there are none.
package us.zoom.proguard

class MioWarningBiz : ChatListBiz {
    override fun setup(host: ChatListHost, context: LifecycleContext) {}
}
