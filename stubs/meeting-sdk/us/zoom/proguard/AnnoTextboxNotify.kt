// Stands in for a missing part of the meeting SDK: the annotation engine's notifications to the text box (begin and end editing, edit mode,
// tool events, the text tool chosen, its colour); each is a flow that the text box collects.
package us.zoom.proguard

import android.graphics.Point
import com.belrozo.annotate.protos.AnnotationProtos
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow

class AnnoTextboxNotify {
    private val beginEdit = MutableSharedFlow<AnnoEvent<Point>>(extraBufferCapacity = 16)
    private val endEdit = MutableSharedFlow<AnnoEvent<Unit>>(extraBufferCapacity = 16)
    private val editModel = MutableSharedFlow<AnnoEvent<Boolean>>(extraBufferCapacity = 16)
    private val eventInfo = MutableSharedFlow<AnnoEvent<AnnotationProtos.AnnoEventInfo>>(extraBufferCapacity = 16)
    private val selectTextbox = MutableSharedFlow<AnnoEvent<Unit>>(extraBufferCapacity = 16)
    private val color = MutableSharedFlow<AnnoEvent<Int>>(extraBufferCapacity = 16)

    val beginEditFlow: SharedFlow<AnnoEvent<Point>> = beginEdit
    val endEditFlow: SharedFlow<AnnoEvent<Unit>> = endEdit
    val editModelFlow: SharedFlow<AnnoEvent<Boolean>> = editModel
    val eventInfoFlow: SharedFlow<AnnoEvent<AnnotationProtos.AnnoEventInfo>> = eventInfo
    val selectTextboxFlow: SharedFlow<AnnoEvent<Unit>> = selectTextbox
    val colorFlow: SharedFlow<AnnoEvent<Int>> = color

    // The engine starts a text edit at a point of the page.
    suspend fun beginEditing(event: AnnoEvent<Point>) = beginEdit.emit(event)

    suspend fun finishEditing(event: AnnoEvent<Unit>) = endEdit.emit(event)

    suspend fun onSwitchEditable(event: AnnoEvent<Boolean>) = editModel.emit(event)
}
