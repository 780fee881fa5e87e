// Stands in for a missing part of the meeting SDK: a data pipeline event built from its parts.
package us.zoom.proguard

import us.zoom.datapipeline.ZmEventType

class ZmDataEvent<T>(eventType: ZmEventType, data: T?, callback: ((EventResult<T>) -> Unit)?) :
    ZmEvent<T>(eventType, data, callback)
