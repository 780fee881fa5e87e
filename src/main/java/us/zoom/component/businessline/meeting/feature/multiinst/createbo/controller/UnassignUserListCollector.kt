/*
 * Pushes each received paging snapshot of unassigned users into the page controller's flow,
 * replacing its previous value.
 */
package us.zoom.component.businessline.meeting.feature.multiinst.createbo.controller

import androidx.paging.PagingData
import us.zoom.proguard.BoUserItem

internal class UnassignUserListCollector(
    private val controller: ZmCreateBOPageController
) {

    suspend operator fun invoke(data: PagingData<BoUserItem>) {
        controller.unassignedUsersFlow.value = data
    }
}
