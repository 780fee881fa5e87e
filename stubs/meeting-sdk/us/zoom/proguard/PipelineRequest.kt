// Stands in for a missing part of the meeting SDK: the requests a list page posts to its data pipeline.
package us.zoom.proguard

import us.zoom.datapipeline.ZmEventType

sealed class PipelineRequest<T> : ZmEvent<T>(ZmEventType.UI_CONTROL) {
    class InitialLoad<T>(val pageSize: Int) : PipelineRequest<T>()

    class LoadData<T>(val args: LoadArgs?) : PipelineRequest<T>()

    class Refresh<T>(val pageSize: Int) : PipelineRequest<T>()
}
