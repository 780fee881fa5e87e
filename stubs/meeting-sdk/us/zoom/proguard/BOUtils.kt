// Stands in for a missing part of the meeting SDK: breakout-room lookups in the meeting engine.
package us.zoom.proguard

object BOUtils {
    // No engine, so no room has a name.
    @JvmStatic fun getBONameById(boId: String?): String = ""

    // No engine, so there is no meeting host to name.
    @JvmStatic fun getDefaultMasterName(): String = ""
}
