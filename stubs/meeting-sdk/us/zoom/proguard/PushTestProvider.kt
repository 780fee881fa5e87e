// Stands in for a missing part of the meeting SDK: the source of a test push for the troubleshooter.
package us.zoom.proguard

interface PushTestProvider {
    suspend fun requestTestNotification(context: CheckContext): ProviderResult

    // An end-to-end test needs the push server's test endpoint, which no provider here reaches.
    suspend fun requestServerTestNotification(context: CheckContext): ProviderResult =
        ProviderResult(false, sessionId = context.getSessionId(), debugFacts = mapOf("sessionId" to context.getSessionId()), needsServer = true)
}
