// Stands in for a missing part of the meeting SDK: the engine's AI Companion requests (summary, questions); without the
// engine no request is sent and none is answered.
package us.zoom.proguard

object AicPlusRequests {
    fun requestSummary(confInstInfo: ConfInstInfo?, onlyDisclaimer: Boolean, showProgressDialog: Boolean = false, action: () -> Unit) {}

    fun requestAi(confInstInfo: ConfInstInfo?, onlyDisclaimer: Boolean, showProgressDialog: Boolean = false, action: () -> Unit) {}

    fun syncSummaryState() {}

    fun syncAiState() {}
}
