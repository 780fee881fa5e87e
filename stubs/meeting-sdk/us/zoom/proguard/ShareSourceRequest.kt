// Stands in for a missing part of the meeting SDK: a request for a share source of the engine's share API.
package us.zoom.proguard

import us.zoom.component.sdk.meetingsdk.ZmMeetingSDKMgr

data class ShareSourceRequest(val shareType: ShareType, val sourceId: Long)

fun ZmMeetingSDKMgr.ShareApi.createShareSourceRequest(shareType: ShareType, sourceId: Long): ShareSourceRequest =
    ShareSourceRequest(shareType, sourceId)
