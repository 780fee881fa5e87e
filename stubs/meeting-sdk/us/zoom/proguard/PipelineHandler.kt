// Stands in for a missing part of the meeting SDK: the handler a data pipeline registers with the event queue.
package us.zoom.proguard

interface PipelineHandler<T> {
    suspend fun handleEvent(event: ZmEvent<T>): EventResult<T>
}
