// Stands in for a missing part of the meeting SDK: the phone features of the account (no phone engine: none is on).
package us.zoom.proguard

object PhoneFeatureUtils {
    @JvmStatic fun isPbxEnabled(): Boolean = false
}
