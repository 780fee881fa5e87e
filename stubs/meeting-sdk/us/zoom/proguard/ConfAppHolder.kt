// Stands in for a missing part of the meeting SDK: the meeting app holder that hands out its storage service; no image saver without the meeting app.
package us.zoom.proguard

object ConfAppHolder {
    private val confApp = ConfApp()
    fun get(): ConfApp = confApp
    fun getConfApp(): ConfApp = confApp

    class ConfApp {
        private val storageService = StorageService()
        fun getStorageService(): StorageService = storageService

        private val confData = ConfData()
        private val chatSettings = ChatSettings()
        private val tracker = ConfTracker()
        fun getConfData(): ConfData = confData
        fun getChatSettings(): ChatSettings = chatSettings
        fun getTracker(): ConfTracker = tracker
    }

    class StorageService {
        fun getImageSaver(): Any? = null
    }
}
