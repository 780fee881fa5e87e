// Stands in for a missing part of the meeting SDK: the card theme's mode.
package us.zoom.component.features.fusion.theme

enum class FusionThemeMode { SYSTEM, LIGHT, DARK }
