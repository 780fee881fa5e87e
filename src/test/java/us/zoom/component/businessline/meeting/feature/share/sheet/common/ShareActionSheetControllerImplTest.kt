/*
 * A Robolectric test drives ShareActionPanelModel with a recording permission delegate on an open
 * meeting screen. It loads the actions and checks that screen share is preselected. A file share
 * without read permission requests that permission instead of starting, while a screen share
 * starts a capture request. A later denied storage result for code 2102 ends in the delegate's
 * unable dialog.
 */
package us.zoom.component.businessline.meeting.feature.share.sheet.common

import android.app.Application
import android.os.Looper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowSettings
import testsupport.ComposeDispatch
import testsupport.openMeetingScreen
import us.zoom.proguard.ShareAction
import us.zoom.proguard.ShareActionPanelModel
import us.zoom.proguard.ShareActionPermissionDelegate
import us.zoom.proguard.ShareRequest

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ShareActionSheetControllerImplTest {
    @Before fun resetComposeDispatch() = ComposeDispatch.reset()

    /**
     * The stub records each request and dialog call as a string, so the test can check both their
     * order and the request codes.
     */
    private class Delegate(var granted: Boolean, val rationale: Boolean) : ShareActionPermissionDelegate {
        val calls = mutableListOf<String>()
        override fun hasReadStoragePermission() = granted
        override fun requestReadStoragePermission(requestCode: Int) { calls += "request $requestCode" }
        override fun shouldShowPermissionRationale() = rationale
        override fun showPermissionUnableDialog() { calls += "unable" }
    }

    @Test
    fun sheetListsTheActionsAndStartsOnlyThoseItMayRead() {
        // The screen is opened first, because the screen share starts its capture request from the
        // meeting screen's activity.
        val screen = openMeetingScreen()
        val meeting = shadowOf(screen.get())
        val delegate = Delegate(granted = false, rationale = true)
        val sheet = ShareActionPanelModel(delegate)
        sheet.loadActions()
        // The primary and secondary lists are joined, so an action is found whichever group holds
        // it.
        val items = sheet.primaryItemsState().value + sheet.secondaryItemsState().value
        assertEquals(ShareAction.ScreenShare, sheet.selectedItemState().value?.type)
        ShadowSettings.setCanDrawOverlays(true)

        // onItemClick returns false when the action cannot start. Here the delegate reports no
        // read permission, so the model asks for it with code 2101.
        assertFalse(sheet.onItemClick(items.first { it.type == ShareAction.LocalFile }))
        assertEquals(listOf("request 2101"), delegate.calls)
        // The file action started no activity.
        assertNull(meeting.nextStartedActivityForResult)

        // The screen share asks the meeting screen's user for the capture.
        assertTrue(sheet.onItemClick(items.first { it.type == ShareAction.ScreenShare }))
        assertEquals(ShareRequest.ScreenSharePermission.code, meeting.nextStartedActivityForResult.requestCode)

        // This result answers code 2102, and the denial reaches the delegate as a call to its
        // unable dialog.
        sheet.handleRequestPermissionsResult(2102, arrayOf(android.Manifest.permission.READ_EXTERNAL_STORAGE),
            intArrayOf(android.content.pm.PackageManager.PERMISSION_DENIED))
        assertEquals(listOf("request 2101", "unable"), delegate.calls)
        // Closing the screen and idling the looper lets its teardown finish before the next test.
        screen.close()
        shadowOf(Looper.getMainLooper()).idle()
    }
}
