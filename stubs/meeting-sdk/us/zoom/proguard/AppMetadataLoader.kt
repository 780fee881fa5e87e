// Stands in for a missing part of the meeting SDK: the names and icons of meeting apps, which the engine loads; without it none is known.
package us.zoom.proguard

import android.app.Activity

object AppMetadataLoader {
    class AppMetadata(private val appId: String, @get:JvmName("appDisplayNameValue") val appDisplayName: String, private val iconDownloadPath: String?) {
        fun getAppId() = appId
        fun getAppDisplayName() = appDisplayName
        fun getIconDownloadPath() = iconDownloadPath
    }

    // Known metadata is returned at once; otherwise the engine would load it and call back.
    fun loadAppHead(appId: String, onLoaded: (appId: String, displayName: String, iconPath: String) -> Unit): AppMetadata? = null

    fun loadIconPath(appId: String, onLoaded: (appId: String, iconPath: String?) -> Unit) {}

    // The engine leaves the app's session when its disclaimer is declined.
    fun handleDisclaimerDeclined(activity: Activity) = ZmLog.i("AppMetadataLoader", "disclaimer declined: no meeting engine")

    // What the engine knows of the meeting's apps: the app-access notices are this build's own UI, so they are supported;
    // without the engine nobody owns an app (role 0) and no app reads the meeting.
    fun isAanSupported(): Boolean = true
    fun roleOf(ownerIndex: Long): Int = 0
    fun ownAppsAccessingCount(includeApproved: Boolean): Int = 0
    fun appsAccessingCount(includeApproved: Boolean): Int = 0
}
