// Stands in for a missing part of the meeting SDK: the share action sheet's model, its controller over the sheet
// screen's permission delegate.
package us.zoom.proguard

import us.zoom.component.businessline.meeting.feature.share.sheet.common.ShareActionSheetControllerImpl

class ShareActionPanelModel(permissionDelegate: ShareActionPermissionDelegate) :
    ShareActionSheetController by ShareActionSheetControllerImpl(permissionDelegate)
