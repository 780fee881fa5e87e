// Stands in for a missing part of the meeting SDK: a host hook that may take over settings clicks and permission results.
package us.zoom.proguard

interface PageInterceptor {
    fun interceptCaptionClick(): Boolean
    fun interceptDefaultSettingsClick(): Boolean
    fun interceptPermissionResult(requestCode: Int): Boolean
}
