// Stands in for a missing part of the meeting SDK: how a docs page moves between its pages.
package us.zoom.proguard

import androidx.fragment.app.Fragment

abstract class NavigationStrategy(val fragment: Fragment)

// A page opened on its own.
class BasicNavigationStrategy(fragment: Fragment) : NavigationStrategy(fragment)

// A page opened from another page (argument "from" 2).
class ExtendedNavigationStrategy(fragment: Fragment) : NavigationStrategy(fragment)
