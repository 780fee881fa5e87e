// Stands in for a missing part of the meeting SDK: the events app's view model, which hands the engine's lobby events to its page.
package us.zoom.zapp.onzoom

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

class EventsViewModel : ViewModel() {
    // The latest event, named by what happened, with what came with it.
    private val event = MutableLiveData<Pair<String, Any>>()

    fun getEvent(): LiveData<Pair<String, Any>> = event

    private fun send(name: String, payload: Any) = event.postValue(name to payload)

    fun joinNewLobby(builder: LobbyEvent.Builder) = send("joinNewLobby", builder)
    fun showLobbyError(url: String) = send("showLobbyError", url)
    fun closeLobby(builder: LobbyEvent.Builder) = send("closeLobby", builder)
    fun onScreenShot(builder: LobbyEvent.Builder) = send("screenShot", builder)
    fun onLobbyPageLoad(builder: LobbyEvent.Builder) = send("lobbyPageLoad", builder)
    fun minimizeLobby(builder: LobbyEvent.Builder) = send("minimizeLobby", builder)
    fun onGetAppContextDone(reqId: String) = send("getAppContextDone", reqId)
    fun scanQrCode(event: LobbyEvent.QrCodeEvent) = send("scanQrCode", event)
    fun setHybridHeader(data: String) = send("setHybridHeader", data)
    fun switchLobbyMode(data: String) = send("switchLobbyMode", data)
    fun post(value: Any) = send("post", value)
}
