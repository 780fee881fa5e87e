// Stands in for a missing part of the meeting SDK: the meeting app holder that hands out its storage service; no image saver without the meeting app.
package us.zoom.proguard

object ConfAppHolder {
    private val confApp = ConfApp()
    fun get(): ConfApp = confApp

    class ConfApp {
        private val storageService = StorageService()
        fun getStorageService(): StorageService = storageService
    }

    class StorageService {
        fun getImageSaver(): Any? = null
    }
}
