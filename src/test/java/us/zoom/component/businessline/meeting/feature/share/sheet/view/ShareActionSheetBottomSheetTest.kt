/*
 * A Robolectric test opens ShareActionSheetBottomSheet on a test activity. While the share
 * capability is disabled, showSheet adds nothing. Once it is enabled, showSheet adds the sheet
 * under its simple class name with a bottom sheet dialog that does not skip its collapsed state. A
 * denied read-storage result for code 2101 then closes the sheet and adds a
 * PermissionUnableAccessDialog fragment.
 */
package us.zoom.component.businessline.meeting.feature.share.sheet.view

import android.Manifest
import android.app.Application
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Looper
import androidx.fragment.app.Fragment
import com.belrozo.videobox.SimpleActivity
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.ConscryptMode
import us.zoom.proguard.BottomSheetDialog
import us.zoom.proguard.ShareCapabilityDi

@RunWith(RobolectricTestRunner::class)
@ConscryptMode(ConscryptMode.Mode.OFF)
@Config(application = Application::class)
class ShareActionSheetBottomSheetTest {

    @Test
    @Suppress("DEPRECATION")
    fun sheetOpensOnlyWhereSharingIsAllowedAndARefusedFileReadExplainsItself() {
        val intent = Intent().putExtra(SimpleActivity.EXTRA_FRAGMENT, Fragment::class.java.name)
        val activity = Robolectric.buildActivity(SimpleActivity::class.java, intent).setup().get()
        val tag = ShareActionSheetBottomSheet::class.java.simpleName

        ShareActionSheetBottomSheet.showSheet(activity)
        // The capability flag starts disabled, so no fragment with the sheet's tag is added.
        assertNull(activity.supportFragmentManager.findFragmentByTag(tag))

        ShareCapabilityDi.di.shareCapability().enabled = true
        ShareActionSheetBottomSheet.showSheet(activity)
        // The looper is idled so the show transaction commits before the fragment is looked up.
        shadowOf(Looper.getMainLooper()).idle()
        val sheet = activity.supportFragmentManager.findFragmentByTag(tag) as ShareActionSheetBottomSheet
        assertTrue(sheet.dialog is BottomSheetDialog)
        // skipCollapsed is false, so the sheet can rest in its collapsed state.
        assertFalse((sheet.dialog as BottomSheetDialog).behavior.skipCollapsed)

        sheet.onRequestPermissionsResult(2101, arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE),
            intArrayOf(PackageManager.PERMISSION_DENIED))
        shadowOf(Looper.getMainLooper()).idle()
        // The sheet is gone and the unable-access dialog is shown under its own tag.
        assertNull(activity.supportFragmentManager.findFragmentByTag(tag))
        assertNotNull(activity.supportFragmentManager.findFragmentByTag("PermissionUnableAccessDialog"))
        // The flag lives on a shared DI object, so it is put back to disabled for later tests.
        ShareCapabilityDi.di.shareCapability().enabled = false
    }
}
