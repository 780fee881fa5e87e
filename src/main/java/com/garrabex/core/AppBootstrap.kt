package com.garrabex.core

import android.content.Context
import com.garrabex.core.remote.NetworkModule
import com.garrabex.core.remote.SessionManager

/**
 * The app's start-up configuration: which backend it talks to and which version it is.
 *
 * Settings read at start (JVM system properties, so a run or a test sets them without a code change):
 * - `rio.baseUrl`: the backend's base URL in place of the one the app names;
 * - `rio.emulatorCheckDisabled=true`: switches the emulator / developer-options check off.
 */
object AppBootstrap {
    private lateinit var appContext: Context
    private lateinit var baseUrl: String
    private lateinit var appVersion: String

    fun initialize(
        context: Context,
        devBaseUrl: String,
        prodBaseUrl: String,
        useDevOnly: Boolean,
        appVersion: String,
    ) {
        appContext = context.applicationContext
        this.appVersion = appVersion
        baseUrl = System.getProperty("rio.baseUrl") ?: if (useDevOnly) devBaseUrl else prodBaseUrl
        NetworkModule.init(appContext, baseUrl)
    }

    val session: SessionManager get() = NetworkModule.sessionManager

    /** Sent as the Referer of embedded pages, which the backend's embeds are keyed to. */
    val referer: String get() = baseUrl

    fun baseUrl(): String = baseUrl

    fun appVersion(): String = appVersion

    /** The version the package manager reports for this install, else the declared one. */
    fun installedVersion(): String =
        runCatching { appContext.packageManager.getPackageInfo(appContext.packageName, 0).versionName }
            .getOrNull() ?: appVersion

    fun isEmulatorCheckDisabled(): Boolean = System.getProperty("rio.emulatorCheckDisabled") == "true"
}
