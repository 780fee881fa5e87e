// Stands in for a missing part of the meeting SDK: the view model that the team-chat tab bar shares across its pages.
package us.zoom.proguard

import androidx.lifecycle.ViewModel

open class TabBarBaseViewModel : ViewModel()
