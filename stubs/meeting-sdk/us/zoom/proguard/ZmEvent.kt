// Stands in for a missing part of the meeting SDK: an event of its data pipeline.
package us.zoom.proguard

import us.zoom.datapipeline.ZmEventType

open class ZmEvent<T>(
    val eventType: ZmEventType,
    val data: T? = null,
    val callback: ((EventResult<T>) -> Unit)? = null,
)
