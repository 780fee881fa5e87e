// Stands in for a missing part of the meeting SDK: where the start panel keeps the user's last choice while the meeting runs.
package us.zoom.proguard

object AiSelectionStore {
    private var snapshot: AiSettingsSnapshot? = null

    @JvmStatic fun update(value: AiSettingsSnapshot?) {
        snapshot = value
    }

    @JvmStatic fun getSettingsSnapShot(): AiSettingsSnapshot? = snapshot
}
