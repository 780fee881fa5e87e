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

    // The share-screen toolbar's events: audio to refresh, draw state, share-audio state (on, asked by the user), legal
    // notice, screen size and volume. The toolbar's own requests (share audio, screen size, volume) go out as them.
    private val refreshAudio = MutableSharedFlow<AnnoEvent<Unit>>(extraBufferCapacity = 16)
    private val drawState = MutableSharedFlow<AnnoEvent<Boolean>>(extraBufferCapacity = 16)
    private val audioState = MutableSharedFlow<AnnoEvent<Pair<Boolean, Boolean>>>(extraBufferCapacity = 16)
    private val legalNotice = MutableSharedFlow<AnnoEvent<Unit>>(extraBufferCapacity = 16)
    private val screenSize = MutableSharedFlow<AnnoEvent<android.util.Size>>(extraBufferCapacity = 16)
    private val volume = MutableSharedFlow<AnnoEvent<Int>>(extraBufferCapacity = 16)

    fun refreshAudioEvents(): SharedFlow<AnnoEvent<Unit>> = refreshAudio
    fun drawStateEvents(): SharedFlow<AnnoEvent<Boolean>> = drawState
    fun audioStateEvents(): SharedFlow<AnnoEvent<Pair<Boolean, Boolean>>> = audioState
    fun legalNoticeEvents(): SharedFlow<AnnoEvent<Unit>> = legalNotice
    fun screenSizeEvents(): SharedFlow<AnnoEvent<android.util.Size>> = screenSize
    fun volumeEvents(): SharedFlow<AnnoEvent<Int>> = volume

    suspend fun emitVolume(event: AnnoEvent<Int>) = volume.emit(event)
    suspend fun emitDrawState(event: AnnoEvent<Boolean>) = drawState.emit(event)
    suspend fun requestShareAudio(event: AnnoEvent<Pair<Boolean, Boolean>>) = audioState.emit(event)
    suspend fun requestScreenSizeUpdate(event: AnnoEvent<android.util.Size>) = screenSize.emit(event)
    suspend fun refreshAudio(event: AnnoEvent<Unit>) = refreshAudio.emit(event)
    suspend fun refreshLegalNotice(event: AnnoEvent<Unit>) = legalNotice.emit(event)
}
