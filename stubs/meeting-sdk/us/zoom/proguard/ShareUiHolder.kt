// Stands in for a missing part of the meeting SDK: holds the share UI's state, the meeting UI it sits in and the share
// source it shows, in memory.
package us.zoom.proguard

object ShareUiHolder {

    /** The meeting UI around the share (its toolbar). */
    interface Api {
        fun toolbarHeight(): Int
    }

    class ShareSource {
        private var sharerName: String? = null

        fun sharerName(): String? = sharerName

        fun updateSharerName(name: String?) {
            sharerName = name
        }
    }

    class Di {
        private val shareSource = ShareSource()

        fun shareSource(): ShareSource = shareSource
    }

    @JvmField
    val di = Di()

    @JvmField
    var api: Api? = null

    @JvmField
    val uiState = ShareLabelUiState()
}
