/*
 * Distinguishes the two kinds of status bar item: icon or text.
 */
package us.zoom.meeting.inperson.data

enum class ZmStatusBarItemType {
    ICON, TEXT
}
