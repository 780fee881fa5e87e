// Stands in for a missing part of the meeting SDK: the participant-list feature's dependencies as its user items reach them.
package us.zoom.proguard

class PListFeature {
    class Di {
        private val component = DiComponent()

        fun getComponent(): DiComponent = component
    }

    val di = Di()
}
