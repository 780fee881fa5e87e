// Stands in for a missing part of the meeting SDK: the share viewer's module: the share controller that the share manager set up.
package us.zoom.proguard

object ShareViewerDi {
    object Di {
        fun shareModule(): Di = this

        fun shareController(): ShareController = ShareSourceDi.shareController()
    }

    fun getDi(): Di = Di
}
