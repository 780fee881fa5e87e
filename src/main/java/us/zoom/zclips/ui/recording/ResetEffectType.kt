/*
 * Lists two reset effect kinds, FilterVisual and TimeLapse.
 */
package us.zoom.zclips.ui.recording

enum class ResetEffectType {
    FilterVisual,
    TimeLapse,
}
