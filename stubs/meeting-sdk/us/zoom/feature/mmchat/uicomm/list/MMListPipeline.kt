// Stands in for a missing part of the meeting SDK: a list page's data pipeline: on each request of the page (first load, load, refresh) it runs the page's loader on its worker and posts the result to the page as a list state.
package us.zoom.feature.mmchat.uicomm.list

import us.zoom.datapipeline.ZmDataPipeline
import us.zoom.proguard.EventResult
import us.zoom.proguard.LoadArgs
import us.zoom.proguard.PipelineHandler
import us.zoom.proguard.PipelineRequest
import us.zoom.proguard.UiState
import us.zoom.proguard.UiStateEvent
import us.zoom.proguard.ZmEvent

class MMListPipeline<V>(private val loader: (LoadArgs?) -> List<V>) : ZmDataPipeline<V>() {
    // Read while the base class is constructed, so it reads no field.
    override fun getPipelineName(): String = "MMList"

    override fun createEventHandler(): PipelineHandler<V> = object : PipelineHandler<V> {
        override suspend fun handleEvent(event: ZmEvent<V>): EventResult<V> {
            val args = (event as? PipelineRequest.LoadData<V>)?.args
            val state = runCatching { loader(args) }.fold(
                { if (it.isEmpty()) UiState.Empty else UiState.Success(it, args?.loadMore == true) },
                { UiState.Error(-1, it.message, it) },
            )
            postDataUpdate(UiStateEvent(state))
            return EventResult.Success(null)
        }
    }
}
