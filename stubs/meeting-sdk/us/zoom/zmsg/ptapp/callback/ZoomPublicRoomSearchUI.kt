// Stands in for a missing part of the meeting SDK: the engine's public-channel search callback hub; it keeps the listeners and passes on what it is told.
package us.zoom.zmsg.ptapp.callback

class ZoomPublicRoomSearchUI {
    interface IZoomPublicRoomSearchUIListener {
        fun onSearchResponse(errCode: Int, fromIdx: Int, count: Int)
        fun onForbidJoinRoom(roomId: String?, errCode: Int)
        fun onJoinRoom(roomId: String?, errCode: Int)
    }

    private val listeners = mutableListOf<IZoomPublicRoomSearchUIListener>()
    fun addListener(l: IZoomPublicRoomSearchUIListener) { if (l !in listeners) listeners.add(l) }
    fun removeListener(l: IZoomPublicRoomSearchUIListener) { listeners.remove(l) }
    fun OnJoinRoom(roomId: String?, errCode: Int) = listeners.toList().forEach { it.onJoinRoom(roomId, errCode) }
    fun OnForbidJoinRoom(roomId: String?, errCode: Int) = listeners.toList().forEach { it.onForbidJoinRoom(roomId, errCode) }
}
