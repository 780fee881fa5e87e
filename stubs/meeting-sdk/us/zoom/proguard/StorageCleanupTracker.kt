// Stands in for a missing part of the meeting SDK: the telemetry of the storage screen's clear actions (the telemetry engine is absent, so nothing is sent).
package us.zoom.proguard

object StorageCleanupTracker {
    @JvmStatic fun onClearCache(inst: IMessengerInst?) {
        ZmLog.d("StorageCleanupTracker", "clear cache")
    }

    @JvmStatic fun onClearChatFiles(inst: IMessengerInst?) {
        ZmLog.d("StorageCleanupTracker", "clear chat files")
    }
}
