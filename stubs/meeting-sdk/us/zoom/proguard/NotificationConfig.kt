// Stands in for a missing part of the meeting SDK: the push settings that sign-in hands the notification actions (no sign-in service here, so no token).
package us.zoom.proguard

object NotificationConfig {
    private var token: String? = null

    // The push server; the setting rio.notificationUrl points it elsewhere.
    @JvmStatic fun baseUrl(): String = System.getProperty("rio.notificationUrl") ?: "https://push.meetings.example/"

    @JvmStatic fun accessToken(): String? = token

    @JvmStatic fun isPushEnabled(): Boolean = true

    @JvmStatic fun isActionEnabled(): Boolean = true
}
