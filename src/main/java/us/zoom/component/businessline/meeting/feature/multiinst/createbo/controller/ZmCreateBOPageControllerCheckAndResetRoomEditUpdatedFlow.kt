/*
 * Copies a room item with its members-updated flag cleared, leaving other fields unchanged.
 */
package us.zoom.component.businessline.meeting.feature.multiinst.createbo.controller

import us.zoom.proguard.CreateBoItem

internal fun checkAndResetRoomEditUpdatedFlow(item: CreateBoItem): CreateBoItem =
    item.copy(isRoomMembersUpdated = false)
