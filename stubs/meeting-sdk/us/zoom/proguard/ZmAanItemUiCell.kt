// Stands in for a missing part of the meeting SDK: one app in the app-access lists: the app, and the action its details sheet leads with.
package us.zoom.proguard

interface ZmAanItemUiCell {
    class AppInfo(private val appId: String, private val appName: String) {
        fun appId(): String = appId
        fun appName(): String = appName
    }

    class Header(private val title: String, private val iconRes: Int) {
        fun title(): String = title
        fun iconRes(): Int = iconRes
    }

    fun appInfo(): AppInfo

    fun header(): Header?
}
