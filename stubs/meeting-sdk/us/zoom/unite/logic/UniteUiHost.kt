// Stands in for a missing part of the meeting SDK: a page UI that follows the keyboard.
package us.zoom.unite.logic

interface UniteUiHost {
    fun updateKeyboardState(listening: Boolean)
}
