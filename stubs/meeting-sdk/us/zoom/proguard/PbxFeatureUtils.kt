// Stands in for a missing part of the meeting SDK: the phone engine's feature switches (no engine: all off).
package us.zoom.proguard

object PbxFeatureUtils {
    @JvmStatic fun isGroupsChangedEventEnabled(): Boolean = false
    @JvmStatic fun isClearMediaStreamEnabled(): Boolean = false
    @JvmStatic fun isMySiteSupported(): Boolean = false
}
