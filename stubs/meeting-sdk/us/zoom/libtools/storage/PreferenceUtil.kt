// Stands in for a missing part of the meeting SDK: its key-value settings, in the app's shared preferences.
package us.zoom.libtools.storage

import android.content.Context
import android.content.SharedPreferences
import us.zoom.libtools.ZmBaseApplication

object PreferenceUtil {
    private fun prefs(): SharedPreferences? =
        ZmBaseApplication.getAppContext()?.getSharedPreferences("zm_preferences", Context.MODE_PRIVATE)

    @JvmStatic fun readBooleanValue(key: String, defaultValue: Boolean): Boolean =
        prefs()?.getBoolean(key, defaultValue) ?: defaultValue

    @JvmStatic fun saveBooleanValue(key: String, value: Boolean) {
        prefs()?.edit()?.putBoolean(key, value)?.apply()
    }

    @JvmStatic fun readSetValues(key: String, defaultValue: Set<String>?): MutableSet<String>? =
        prefs()?.getStringSet(key, null)?.toMutableSet() ?: defaultValue?.toMutableSet()

    @JvmStatic fun saveSetValues(key: String, value: Set<String>?) {
        prefs()?.edit()?.putStringSet(key, value?.toSet())?.apply()
    }

    @JvmStatic fun readStringValue(key: String, defaultValue: String?): String? =
        prefs()?.getString(key, defaultValue) ?: defaultValue

    @JvmStatic fun saveStringValue(key: String, value: String?) {
        prefs()?.edit()?.putString(key, value)?.apply()
    }
}
