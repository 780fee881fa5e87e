// Stands in for a missing part of the meeting SDK: what a push test provider answers.
package us.zoom.proguard

class ProviderResult(
    private val passed: Boolean,
    private val title: String? = null,
    private val detail: String? = null,
    private val sessionId: String? = null,
    private val debugFacts: Map<String, String> = emptyMap(),
    private val needsServer: Boolean = false
) {
    fun getPassed(): Boolean = passed
    fun getTitle(): String? = title
    fun getDetail(): String? = detail
    fun getSessionId(): String? = sessionId
    fun getDebugFacts(): Map<String, String> = debugFacts
    fun getNeedsServer(): Boolean = needsServer
}
