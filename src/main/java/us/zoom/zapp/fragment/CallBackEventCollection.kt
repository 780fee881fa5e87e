/*
 * Calls closeZapp per closeZappFlow value; nothing collected when either is null.
 */
package us.zoom.zapp.fragment

internal suspend fun ZappAppComponent.collectCallBackEvents() {
    callBackViewModel?.closeZappFlow?.collect(::closeZapp)
}
