// Stands in for a missing part of the meeting SDK: a lobby event of its events app, as the engine hands it on.
package us.zoom.zapp.onzoom

class LobbyEvent private constructor() {
    class Builder {
        var appId: String? = null
        var data: String? = null
    }

    // A request of the lobby page to scan a QR code.
    class QrCodeEvent {
        var data: String? = null
        var eventBuilder: Builder? = null
    }
}
