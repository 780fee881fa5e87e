// Stands in for a missing part of the meeting SDK: the phone's external cloud number switch (no engine: off).
package us.zoom.proguard

object PbxCloudNumberUtils {
    @JvmStatic fun isExternalCloudNumberEnabled(): Boolean = false
}
