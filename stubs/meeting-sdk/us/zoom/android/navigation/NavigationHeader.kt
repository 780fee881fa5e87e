// Stands in for a missing part of the meeting SDK: the header of the navigation bar and what its profile and assistant buttons call.
package us.zoom.android.navigation

class NavigationHeader {
    interface ActionListener {
        fun onOpenProfile(uniqueId: String)
        fun onOpenAic(uniqueId: String)
    }
}
