// Stands in for a missing part of the meeting SDK: the renderer engine's scenes that a unit is drawn for.
package us.zoom.proguard

enum class RenderScene { Stripe }
