// Stands in for a missing part of the meeting SDK: the chat list's telemetry; without the engine's telemetry the events go to the log.
package us.zoom.proguard

object ChatListTelemetry {
    private const val TAG = "ChatListTelemetry"

    @JvmStatic fun trackMenuEvent(inst: IMessengerInst, event: Int) = ZmLog.d(TAG, "menu event $event")

    @JvmStatic fun trackEvent(inst: IMessengerInst, event: Int) = ZmLog.d(TAG, "event $event")

    @JvmStatic fun trackScrollDepth(inst: IMessengerInst, maxPosition: Int, totalCount: Int, tabType: Int) =
        ZmLog.d(TAG, "scroll depth $maxPosition/$totalCount on tab $tabType")

    @JvmStatic fun trackFilterSelected(inst: IMessengerInst, filterType: Int, tabType: Int) = ZmLog.d(TAG, "filter $filterType on tab $tabType")

    @JvmStatic fun trackSortSelected(inst: IMessengerInst, sortType: Int, tabType: Int) = ZmLog.d(TAG, "sort $sortType on tab $tabType")
}
