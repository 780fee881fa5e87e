// Stands in for a missing part of the meeting SDK: what a chat list screen lends the helpers and receivers it creates.
package us.zoom.proguard

interface ChatListHost {
    val messengerInst: MessengerInst
    val chatOption: ChatOption
    val navContext: NavContext
    val state: TabState

    // The receivers of messenger events that the screen registers while its data lives.
    fun createUICallReceivers(): List<UICallReceiver?>
}
