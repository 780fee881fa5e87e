// Stands in for a missing part of the meeting SDK: one of the engine's notification streams; observers collect what
// is posted to it on the meeting's main scope.
package us.zoom.proguard

import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch

class EventChannel<T> {
    private val flow = MutableSharedFlow<T>(extraBufferCapacity = 16)

    fun observe(collector: FlowCollector<T>): Job = ApiProvider.mainScope().launch { flow.collect(collector) }

    fun post(value: T) {
        flow.tryEmit(value)
    }
}
