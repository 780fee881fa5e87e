// Stands in for a missing part of the meeting SDK: the style a themed screen or dialog is drawn in.
package us.zoom.proguard

class DialogStyleConfig {
    enum class Style { Default, PAGE }

    // The styles the screens name: a dialog, the right-hand side panel, the default.
    companion object {
        val Dialog = Style.Default
        val rightPanelStyle = Style.PAGE
        val Default = Style.Default
    }
}
