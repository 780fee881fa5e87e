// Stands in for a missing part of the meeting SDK: the phone service that its phone app reaches through ServiceLocator.
package us.zoom.module.api.pbx

interface IPBXService {
    fun startPttChannel(reqId: String?, channelId: String?): Boolean
    fun stopPttChannel(reqId: String?, channelId: String?): Boolean
    fun getActiveChannel(): String
    fun openChannel(reqId: String?, channelId: String?)
    fun pttReleaseMic(reqId: String?, channelId: String?): Boolean
    fun pttRequestMic(reqId: String?, channelId: String?): Boolean
}
