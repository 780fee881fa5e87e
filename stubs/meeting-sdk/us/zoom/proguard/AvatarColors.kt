// Stands in for a missing part of the meeting SDK: the switch that lets the engine's remaining-time count show on the status label; on.
package us.zoom.proguard

object AvatarColors {
    fun isEnabled(): Boolean = true
}
