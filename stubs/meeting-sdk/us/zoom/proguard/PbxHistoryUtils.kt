// Stands in for a missing part of the meeting SDK: the phone's call-history feature switch (no phone engine: off).
package us.zoom.proguard

object PbxHistoryUtils {
    @JvmStatic fun isHistoryEnabled(): Boolean = false
}
