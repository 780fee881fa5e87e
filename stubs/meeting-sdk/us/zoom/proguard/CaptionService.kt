// Stands in for a missing part of the meeting SDK: the engine's caption service and its language-identification
// settings; without the engine automatic language identification is off.
package us.zoom.proguard

class CaptionService {
    class LidSettings {
        fun isAutoLidEnabled(): Boolean = false
        fun isAutoAssignEnabled(): Boolean = false
    }

    private val lidSettings = LidSettings()

    fun getLidSettings(): LidSettings = lidSettings
}
