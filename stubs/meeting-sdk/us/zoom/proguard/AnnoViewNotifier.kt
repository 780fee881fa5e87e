// Stands in for a missing part of the meeting SDK: notifications to the annotation views of the share-screen toolbar.
package us.zoom.proguard

import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow

class AnnoViewNotifier {
    private val events = MutableSharedFlow<AnnoEvent<Unit>>(extraBufferCapacity = 16)

    val eventFlow: SharedFlow<AnnoEvent<Unit>> = events

    private val disableOthers = MutableSharedFlow<AnnoEvent<Boolean>>(extraBufferCapacity = 16)
    private val settingChanges = MutableSharedFlow<AnnoEvent<Unit>>(extraBufferCapacity = 16)

    /** Whether other attendees may annotate a share. */
    val disableOthersFlow: SharedFlow<AnnoEvent<Boolean>> = disableOthers
    val settingChangeFlow: SharedFlow<AnnoEvent<Unit>> = settingChanges

    suspend fun notifyEvent(event: AnnoEvent<Unit>) = events.emit(event)

    suspend fun sendEvent(event: AnnoEvent<Boolean>) = disableOthers.emit(event)

    suspend fun sendSettingChange(event: AnnoEvent<Unit>) = settingChanges.emit(event)
}
