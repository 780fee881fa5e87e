// Stands in for a missing part of the meeting SDK: where the AI Companion access settings come from and go to; the
// engine would fill and send them, here they are kept in memory.
package us.zoom.proguard

class ZmAICSettingRepository(private var summary: ZmAICSettingSummary) {
    fun load(): ZmAICSettingSummary = summary

    fun save(value: ZmAICSettingSummary) {
        summary = value
    }
}
