// Stands in for a missing part of the meeting SDK: the theme styles under the name the AI Companion settings use.
package us.zoom.proguard

object ZmThemeConfig {
    object DialogStyleConfig {
        val Default = us.zoom.proguard.DialogStyleConfig.Style.Default
    }
}
