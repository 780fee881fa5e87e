// Stands in for a missing part of the meeting SDK: the participant list's engine services; without the engine no user's
// video has been checked for a deepfake.
package us.zoom.proguard

import com.belrozo.videobox.confapp.ConfAppProtos

class DiComponent {
    fun getDeepfakeStatus(nodeKey: ConfAppProtos.UuiPListNodeKeyProto): DeepfakeStatus = DeepfakeStatus.DeepfakeNone
}
