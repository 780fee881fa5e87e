// Stands in for a missing part of the meeting SDK: a piece of a chat list's behaviour that its screen sets up.
package us.zoom.proguard

interface ChatListBiz {
    fun setup(host: ChatListHost, context: LifecycleContext)
}
