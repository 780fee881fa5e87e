// Stands in for a missing part of the meeting SDK: the engine's meeting instances, looked up by kind and room.
package us.zoom.proguard

class ConfInstModule {
    fun getConfInstInfo(confInstType: Int, roomID: Long): ConfInstInfo = ConfInstInfo(confInstType)
}
