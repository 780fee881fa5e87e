// Stands in for a missing part of the meeting SDK: the share-screen draw bar's events: a colour picked (the colour and
// its icon), a touch outside the colour view, and a colour to show again. The colour view's handler sends them.
package us.zoom.proguard

import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow

class ShareScreenNotify {
    private val annoInst = MutableSharedFlow<AnnoEvent<Any>>(extraBufferCapacity = 16)
    private val clear = MutableSharedFlow<AnnoEvent<Any>>(extraBufferCapacity = 16)
    private val color = MutableSharedFlow<AnnoEvent<Any>>(extraBufferCapacity = 16)

    fun annoInstFlow(): SharedFlow<AnnoEvent<Any>> = annoInst
    fun clearFlow(): SharedFlow<AnnoEvent<Any>> = clear
    fun colorFlow(): SharedFlow<AnnoEvent<Any>> = color

    suspend fun onColorChanged(event: AnnoEvent<Pair<Int, Int>>) = annoInst.emit(AnnoEvent(event.source, event.info))
    suspend fun onTouchOutside(event: AnnoEvent<Unit>) = clear.emit(AnnoEvent(event.source, Unit))
}
