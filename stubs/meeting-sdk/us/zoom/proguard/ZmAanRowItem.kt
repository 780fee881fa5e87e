// Stands in for a missing part of the meeting SDK: one tappable row of the app-access sheet: its text, its icon and its action.
package us.zoom.proguard

class ZmAanRowItem(val title: String, val iconRes: Int, val onClick: () -> Unit)
