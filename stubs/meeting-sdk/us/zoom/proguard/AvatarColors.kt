// Stands in for a missing part of the meeting SDK: the switch that lets the engine's remaining-time count show on the status label; on.
package us.zoom.proguard

import androidx.compose.ui.graphics.Color

object AvatarColors {
    fun isEnabled(): Boolean = true

    private val palette = listOf(Color(0xFF0E71EB), Color(0xFF2E7D32), Color(0xFF8E24AA), Color(0xFFD84315), Color(0xFF00838F))

    fun initials(name: String?): String = AvatarUtils.getInitials(name)

    // The same name always gets the same tile colour.
    fun backgroundColor(name: String?): Color = palette[Math.floorMod(name.orEmpty().hashCode(), palette.size)]
}
