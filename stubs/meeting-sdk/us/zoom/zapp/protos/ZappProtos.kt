// Stands in for a missing part of the meeting SDK: the engine's app messages.
package us.zoom.zapp.protos

class ZappProtos private constructor() {
    // What the engine reports after it tried to open an app.
    class OpenAppResult(val bSuccess: Boolean, val errorCode: Int)

    // The result of an app's JS call; the engine that would read the bytes is absent, so nothing is encoded.
    class JsSdkApiResultProto {
        fun toByteArray(): ByteArray = ByteArray(0)
    }

    // The push-to-talk channel that is connected; the builder keeps what the caller sets.
    class JsPttGetConnectedChannelProto private constructor(val channelId: String) {
        fun toByteArray(): ByteArray = ByteArray(0)

        class Builder {
            private var channelId = ""
            fun setChannelId(channelId: String) = apply { this.channelId = channelId }
            fun build() = JsPttGetConnectedChannelProto(channelId)
        }

        companion object {
            @JvmStatic fun newBuilder() = Builder()
        }
    }

    // The app that the engine asks to show.
    class ZappContext(val appId: String)

    // What came of authorizing an app.
    class ZappAuthorizeResult(val appId: String, val success: Boolean)

    // What a sidecar page asks the user to confirm.
    class ZappSidecarConfirmInfo(val title: String, val message: String)

    // The states of a sidecar page's call-to-action buttons.
    class CTAStatusList(val statuses: List<String>)
}
