// Stands in for a missing part of the meeting SDK: the engine's chat group, which knows no member here.
package us.zoom.zmsg.ptapp.jnibean

class ZoomGroup(val groupID: String?) {
    fun amIInGroup(): Boolean = false
}
