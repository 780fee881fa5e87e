// Stands in for a missing part of the meeting SDK: a pipeline event that carries a list's new state.
package us.zoom.proguard

import us.zoom.datapipeline.ZmEventType

class UiStateEvent<T>(val uiState: UiState?, override val forced: Boolean = false) :
    ZmEvent<T>(ZmEventType.DATA_UPDATE), ForcedEvent
