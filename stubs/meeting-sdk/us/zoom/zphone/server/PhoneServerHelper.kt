// Stands in for a missing part of the meeting SDK: reaches the phone engine's services (no engine: none).
package us.zoom.zphone.server

object PhoneServerHelper {
    interface CallHandlingSettingsApi {
        fun uploadFileLibrary(param: ByteArray): Boolean

        fun requestCallHandlingSettings(): Boolean
    }

    @JvmStatic fun getCallHandlingSettingsApi(): CallHandlingSettingsApi? = null

    interface DataService {
        fun getDialToken(): String?
    }

    @JvmStatic fun getDataService(): DataService? = null
}
