// Stands in for a missing part of the meeting SDK: the phone features of the account (no phone engine: none is on).
package us.zoom.proguard

object PhoneFeatureUtils {
    // Off until the account's phone plan is set; without the engine only a test's own call sets it.
    @Volatile private var pbxEnabled = false

    @JvmStatic fun isPbxEnabled(): Boolean = pbxEnabled

    @JvmStatic fun setPbxEnabled(enabled: Boolean) {
        pbxEnabled = enabled
    }
}
