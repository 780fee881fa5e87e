// Stands in for a missing part of the meeting SDK: its app-wide settings, kept in the app's shared preferences.
package us.zoom.proguard

import android.content.Context
import us.zoom.libtools.ZmBaseApplication

object PreferenceHelper {
    private const val FILE = "meeting_sdk_preferences"

    private fun prefs() = ZmBaseApplication.getAppContext()?.getSharedPreferences(FILE, Context.MODE_PRIVATE)

    @JvmStatic fun readBooleanValue(key: String, defaultValue: Boolean): Boolean = prefs()?.getBoolean(key, defaultValue) ?: defaultValue

    @JvmStatic fun saveBooleanValue(key: String, value: Boolean) {
        prefs()?.edit()?.putBoolean(key, value)?.apply()
    }
}
