// Stands in for a missing part of the meeting SDK: the values that its app pages hand between view models and pages.
package us.zoom.proguard

// What came of a request to open an app.
data class ZappOpenAppResult(val appId: String, val success: Boolean)

// The state of an app's page (loading, shown, failed ...).
data class ZappPageState(val appId: String, val state: Int)

// A tap on the app title bar's buttons.
data class ZappTitleBarAction(val action: Int)

// A checked app URL that may be opened.
data class ZappVerifyUrlResult(val appId: String, val url: String)

// An action chosen in an app's action sheet.
data class ZappActionSheetAction(val action: Int)

// A page of the SDK that names itself.
abstract class BasePage {
    abstract fun getPageName(): String
}
