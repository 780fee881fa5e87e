// Stands in for a missing part of the meeting SDK: the share source manager as its use cases reach it: the viewer's API and the scope it runs in.
package us.zoom.component.businessline.meeting.feature.share.source.base

import kotlinx.coroutines.CoroutineScope

interface IShareSourceMgrHost {
    val api: IShareSourceMgrApi?
    val lifecycleScope: CoroutineScope?
}
