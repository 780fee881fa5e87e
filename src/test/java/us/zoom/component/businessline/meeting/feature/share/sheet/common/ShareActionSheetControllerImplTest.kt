package us.zoom.component.businessline.meeting.feature.share.sheet.common

import android.app.Application
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowSettings
import us.zoom.proguard.MeetingSettingsHolder
import us.zoom.proguard.ShareAction
import us.zoom.proguard.ShareActionPanelModel
import us.zoom.proguard.ShareActionPermissionDelegate

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ShareActionSheetControllerImplTest {

    private class Delegate(var granted: Boolean, val rationale: Boolean) : ShareActionPermissionDelegate {
        val calls = mutableListOf<String>()
        override fun hasReadStoragePermission() = granted
        override fun requestReadStoragePermission(requestCode: Int) { calls += "request $requestCode" }
        override fun shouldShowPermissionRationale() = rationale
        override fun showPermissionUnableDialog() { calls += "unable" }
    }

    @Test
    fun sheetListsTheActionsAndStartsOnlyThoseItMayRead() {
        val delegate = Delegate(granted = false, rationale = true)
        val sheet = ShareActionPanelModel(delegate)
        sheet.loadActions()
        val items = sheet.primaryItemsState().value + sheet.secondaryItemsState().value
        assertEquals(ShareAction.ScreenShare, sheet.selectedItemState().value?.type)
        val api = MeetingSettingsHolder.getDi().screenShareApi()
        val asked = api.permissionRequests
        ShadowSettings.setCanDrawOverlays(true)

        assertFalse(sheet.onItemClick(items.first { it.type == ShareAction.LocalFile }))
        assertEquals(listOf("request 2101"), delegate.calls)
        assertEquals(asked, api.permissionRequests)

        assertTrue(sheet.onItemClick(items.first { it.type == ShareAction.ScreenShare }))
        assertEquals(asked + 1, api.permissionRequests)

        sheet.handleRequestPermissionsResult(2102, arrayOf(android.Manifest.permission.READ_EXTERNAL_STORAGE),
            intArrayOf(android.content.pm.PackageManager.PERMISSION_DENIED))
        assertEquals(listOf("request 2101", "unable"), delegate.calls)
    }
}
