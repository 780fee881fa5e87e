package com.garrabex.core.remote

import android.content.Context
import com.garrabex.core.AppBootstrap
import com.garrabex.core.data.model.DeviceRegistrationResult
import com.garrabex.core.data.model.RegisterDeviceRequest
import com.garrabex.core.offline.DrmKeyWrapper

/**
 * Registers this device for the signed-in user (POST api/devices/register), with the public key
 * that offline licences are wrapped for. A device without a hardware keystore registers without one.
 */
object DeviceRegistrar {
    suspend fun registerDevice(context: Context): ApiResult<DeviceRegistrationResult?> {
        val metrics = context.resources.displayMetrics
        val request = RegisterDeviceRequest(
            DeviceInfo.deviceId(context),
            DeviceInfo.userAgentName(),
            DeviceInfo.getDeviceType(),
            "Android",
            DeviceInfo.androidVersion(),
            AppBootstrap.appVersion(),
            runCatching { DrmKeyWrapper.getPublicKeyPem() }.getOrNull(),
            "${metrics.widthPixels}x${metrics.heightPixels}",
        )
        return SafeCall.call { NetworkModule.api.registerDevice(request) }
    }
}
