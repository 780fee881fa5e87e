// Stands in for a missing part of the meeting SDK: the phone's SMS feature switch (no phone engine: off).
package us.zoom.proguard

object PbxSmsUtils {
    @JvmStatic fun isSmsEnabled(): Boolean = false
}
