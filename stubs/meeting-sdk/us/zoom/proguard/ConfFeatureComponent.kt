// Stands in for a missing part of the meeting SDK: the conference activity's feature component: it counts the features shown over the meeting.
package us.zoom.proguard

class ConfFeatureComponent {
    var shownFeatures = 0
        private set

    fun onFeatureShow() { shownFeatures++ }
}
