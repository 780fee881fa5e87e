// Stands in for a missing part of the meeting SDK: the controller of one compose-box panel (emoji, voice, more, app, mention, text input).
package us.zoom.proguard

interface PanelController {
    fun show()
    fun hide()
    fun release()
}
