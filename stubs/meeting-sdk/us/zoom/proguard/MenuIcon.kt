// Stands in for a missing part of the meeting SDK: the icon of a menu item, a drawable resource.
package us.zoom.proguard

class MenuIcon(val resId: Int)
