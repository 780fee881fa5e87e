// Stands in for a missing part of the meeting SDK: one channel row of a shared space's chat list.
package us.zoom.proguard

class ChatsListItem(private val channelId: String?, private var channelName: String?) {
    var isBound: Boolean = false

    fun getChannelId(): String? = channelId
    fun setChannelName(name: String?) { channelName = name }
    fun getTitle(): String? = channelName
}
