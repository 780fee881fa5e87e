// Stands in for a missing part of the meeting SDK: the engine's participant-list repository. Without the engine the
// list has no groups and no user's display data, and an action on a user goes nowhere.
package us.zoom.proguard

import com.belrozo.videobox.confapp.ConfAppProtos

class PListRepository {
    // The list's groups in order, each a label with its users' node keys.
    fun getGroups(): List<Pair<String, List<ConfAppProtos.UuiPListNodeKeyProto>>> = emptyList()

    fun getDisplayData(nodeKey: ConfAppProtos.UuiPListNodeKeyProto): ConfAppProtos.UuiPListUserDisplayDataProto? = null

    fun hasDisplayState(nodeKey: ConfAppProtos.UuiPListNodeKeyProto): Boolean = false

    fun performAction(nodeKey: ConfAppProtos.UuiPListNodeKeyProto, action: Int, extra: Any?) {}
}
