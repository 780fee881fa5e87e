// Stands in for a missing part of the meeting SDK: what the app-access notices ask of the meeting they run in.
package us.zoom.proguard

import android.content.Context

interface IZmAanApi {
    val appsDataResource: IAanAppsDataResource
    val meetingDataResource: IAanMeetingDataResource

    fun closeAanPage(context: Context)

    fun showAanViewApps(context: Context)

    fun showAppDetailPage(context: Context, appId: String, userSystemBrowser: Boolean): Boolean
}
