package com.garrabex.core.remote

import android.content.Context
import android.os.Build
import java.util.UUID

/**
 * The one device id of this install (a random id kept in private preferences) and what the app
 * tells the backend about the device.
 */
object DeviceInfo {
    fun deviceId(context: Context): String {
        val prefs = context.getSharedPreferences("riostack_device", Context.MODE_PRIVATE)
        return prefs.getString("device_id", null) ?: UUID.randomUUID().toString().also {
            prefs.edit().putString("device_id", it).apply()
        }
    }

    fun getDeviceType(): String = "Android"

    fun userAgentName(): String = "${Build.MANUFACTURER} ${Build.MODEL}".trim()

    fun androidVersion(): String = Build.VERSION.RELEASE ?: Build.VERSION.SDK_INT.toString()
}
