// Stands in for a missing part of the meeting SDK: its application base, which hands out the application context.
package us.zoom.libtools

import android.annotation.SuppressLint
import android.app.Application
import android.content.Context

open class ZmBaseApplication : Application() {

    override fun onCreate() {
        super.onCreate()
        app = this
    }

    companion object {
        private var app: Application? = null

        // A host application that does not extend this class is found through the framework's
        // current application.
        @SuppressLint("PrivateApi")
        @JvmStatic
        fun getInstance(): Application? {
            app?.let { return it }
            return try {
                Class.forName("android.app.ActivityThread").getMethod("currentApplication")
                    .invoke(null) as Application?
            } catch (e: Exception) {
                null
            }
        }

        @JvmStatic fun getApp(): Application? = getInstance()
        @JvmStatic fun getAppContext(): Context? = getInstance()?.applicationContext
        @JvmStatic fun getContext(): Context? = getAppContext()
    }
}
