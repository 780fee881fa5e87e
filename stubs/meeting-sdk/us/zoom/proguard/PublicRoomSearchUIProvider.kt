// Stands in for a missing part of the meeting SDK: hands out the engine's one public-channel search callback hub.
package us.zoom.proguard

import us.zoom.zmsg.ptapp.callback.ZoomPublicRoomSearchUI

object PublicRoomSearchUIProvider {
    private val ui = ZoomPublicRoomSearchUI()
    @JvmStatic fun getInstance(): ZoomPublicRoomSearchUI = ui
}
