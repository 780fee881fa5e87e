// Stands in for a missing part of the meeting SDK: hands the engine's live-transcript messages to the registered hosts.
package us.zoom.component.features.transcription.business

import us.zoom.proguard.CoroutineHost
import us.zoom.proguard.TranscriptMessage

class TranscriptionSinkDispatcher {
    private val hosts = LinkedHashSet<CoroutineHost>()

    fun register(host: CoroutineHost) { hosts.add(host) }

    fun unregister(host: CoroutineHost) { hosts.remove(host) }

    fun onTranscriptMessage(message: TranscriptMessage) { hosts.forEach { it.addMessage(message) } }
}
