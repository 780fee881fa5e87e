// Stands in for a missing part of the meeting SDK: the meeting's apps and their access requests as the RTMS service keeps them.
package com.belrozo.videobox.confapp.landavio.dataresource

import us.zoom.proguard.AppItem
import us.zoom.proguard.IAanAppsDataResource
import us.zoom.proguard.RequestItem
import us.zoom.proguard.RtmsServiceMgr

class OldAanAppsDataResource : IAanAppsDataResource {
    override fun apps(): List<AppItem> = RtmsServiceMgr.aanApps()

    override fun requests(): List<RequestItem> = RtmsServiceMgr.aanRequests()

    override fun respond(appIds: List<String>, approved: Boolean) = RtmsServiceMgr.respondAccessRequests(appIds, approved)
}
