// Stands in for a missing part of the meeting SDK: the hybrid host's view of the meeting's video.
package us.zoom.hybridsdk.host.api

import us.zoom.hybridsdk.host.entity.ZMHybridSDKConfVideoStatus

interface IZMHybridSDKHostConfVideoHelper {
    fun getUserVideoStatus(userId: Int): ZMHybridSDKConfVideoStatus?
    fun isVideoMuted(): Boolean
    fun isVideoMuted(userId: Int): Boolean
    fun checkRotation()
    fun muteVideo(): Boolean
    fun unMuteVideo(): Boolean
}
