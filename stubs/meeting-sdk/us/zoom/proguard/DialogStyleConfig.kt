// Stands in for a missing part of the meeting SDK: the style a themed screen or dialog is drawn in.
package us.zoom.proguard

class DialogStyleConfig {
    enum class Style { Default, PAGE, BottomSheet }

    companion object {
        val Default = Style.Default
        val BottomSheet = Style.BottomSheet
        val Dialog = Style.Default
        val rightPanelStyle = Style.PAGE
    }

    // Styles named for the features that use them: the RTMS notices are bottom sheets.
    object Preset {
        val rtmsStyle = Style.BottomSheet
    }
}
