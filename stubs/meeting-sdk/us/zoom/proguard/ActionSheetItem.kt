// Stands in for a missing part of the meeting SDK: a row of its action sheets.
package us.zoom.proguard

interface ActionSheetItem {
    fun showArrow(): Boolean
    fun getActionData(): String
    fun getText(): String?
}
