/*
 * Backs the share action sheet: refreshContent copies the view model's highlighted, top and bottom
 * items into Compose state that the UI observes, and onItemClick starts a share through the
 * screen-share API once any needed storage read permission is present. When that permission is
 * missing, the click returns false and the delegate is asked to request it. The platform result
 * comes back through handleRequestPermissionsResult, which starts the matching share after a short
 * delay on grant or shows the unable-access dialog on denial. One job field holds the pending
 * delayed start, so a later grant replaces an earlier one.
 */
package us.zoom.component.businessline.meeting.feature.share.sheet.common

import android.Manifest
import android.content.pm.PackageManager
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import us.zoom.proguard.ApiProvider
import us.zoom.proguard.MeetingSettingsHolder
import us.zoom.proguard.ScreenShareApi
import us.zoom.proguard.ShareAction
import us.zoom.proguard.ShareActionItem
import us.zoom.proguard.ShareActionPermissionDelegate
import us.zoom.proguard.ShareActionRequestCodes
import us.zoom.proguard.ShareActionSheetController
import us.zoom.proguard.ShareActionSheetViewModel
import us.zoom.proguard.ZmLog

internal class ShareActionSheetControllerImpl(
    private val permissionDelegate: ShareActionPermissionDelegate
) : ShareActionSheetController {

    companion object {
        private const val TAG = "ShareActionSheetControllerImpl"
    }

    /**
     * Read from the DI holder on every access instead of being kept in a field.
     */
    private val actionHandler: ScreenShareApi
        get() = MeetingSettingsHolder.di.screenShareApi()

    /**
     * Also looked up on each access; the delayed share start below runs in this scope, and nothing
     * in this class ties it to the sheet's lifetime.
     */
    private val coroutineScope: CoroutineScope
        get() = ApiProvider.scope()

    /**
     * Pending delayed start from the last grant, kept so that a new grant can cancel it before
     * launching its own.
     */
    private var grantJob: Job? = null

    private val highlightedItemState = mutableStateOf<ShareActionItem?>(null)
    override val highlightedItem: MutableState<ShareActionItem?>
        get() = highlightedItemState

    private val topItemsState = mutableStateOf<List<ShareActionItem>>(emptyList())
    override val topItems: MutableState<List<ShareActionItem>>
        get() = topItemsState

    private val bottomItemsState = mutableStateOf<List<ShareActionItem>>(emptyList())
    override val bottomItems: MutableState<List<ShareActionItem>>
        get() = bottomItemsState

    /**
     * Built on the first refreshContent; NONE mode does no locking, so first access is expected
     * from a single thread.
     */
    private val viewModel: ShareActionSheetViewModel by lazy(mode = LazyThreadSafetyMode.NONE) {
        ShareActionSheetViewModel()
    }

    override fun refreshContent() {
        ZmLog.i(TAG, "[refreshContent]")
        // Each refresh overwrites all three states, so entries missing from the new data vanish;
        // until the first refresh the lists are empty and nothing is highlighted.
        val viewData = viewModel.loadViewData()
        highlightedItem.value = viewData.highlightedItem
        topItems.value = viewData.topItems
        bottomItems.value = viewData.bottomItems
    }

    override fun onItemClick(item: ShareActionItem): Boolean {
        ZmLog.i(TAG, "[onItemClick] item:$item")
        val type = item.type
        // True only when the share was started; false means the share now waits on the permission
        // flow or the unable dialog.
        if (checkReadExternalStorePermission(type)) {
            actionHandler.startShare(type)
            return true
        } else {
            ZmLog.i(TAG, "[onItemClick] item:$item, no read external store permission")
            return false
        }
    }

    override fun handleRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        // Codes that are not read-storage codes, and results that do not list
        // READ_EXTERNAL_STORAGE, are ignored; the grant is read at the permission's index, so both
        // arrays must line up.
        if (ShareActionRequestCodes.isReadStorageRequestCode(requestCode)) {
            val index = permissions.indexOf(Manifest.permission.READ_EXTERNAL_STORAGE)
            if (index >= 0) {
                if (grantResults[index] == PackageManager.PERMISSION_GRANTED) {
                    ZmLog.i(
                        TAG, "[handleRequestPermissionsResult] requestCode:$requestCode, " +
                                "grant!"
                    )
                    // A second grant within 500 ms cancels the first pending start, so
                    // back-to-back grants start only one share.
                    grantJob?.cancel()
                    grantJob = coroutineScope.launch {
                        delay(500)
                        ZmLog.i(
                            TAG, "[handleRequestPermissionsResult] requestCode:$requestCode, " +
                                    "grant! after delay"
                        )
                        // Only the three literal codes start a share (2101 local file, 2102
                        // virtual background image, 2103 emoji background image); any other
                        // read-storage code is granted but starts nothing.
                        when (requestCode) {
                            2101 ->
                                actionHandler.startShare(ShareAction.LocalFile)
                            2102 ->
                                actionHandler.startShare(ShareAction.VirtualBackgroundImage)
                            2103 ->
                                actionHandler.startShare(ShareAction.EmojiBackgroundImage)
                        }
                    }
                    return
                } else {
                    ZmLog.w(
                        TAG, "[handleRequestPermissionsResult] requestCode:$requestCode, " +
                                "not grant!"
                    )
                    permissionDelegate.showPermissionUnableDialog()
                }
            }
        }
    }

    private fun checkReadExternalStorePermission(type: ShareAction): Boolean {
        // Only local files and the two background image types need storage access; every other
        // action is allowed straight away.
        val needPermission = type == ShareAction.LocalFile
                || type == ShareAction.VirtualBackgroundImage
                || type == ShareAction.EmojiBackgroundImage
        if (!needPermission) return true
        if (permissionDelegate.hasReadStoragePermission()) {
            ZmLog.i(TAG, "[checkReadExternalStorePermission] has permission")
            return true
        }
        if (permissionDelegate.shouldShowPermissionRationale()) {
            ZmLog.i(
                TAG, "[checkReadExternalStorePermission] type:$type," +
                        " no read and write permission, need request"
            )
            // When requestCodeOf gives null for the type, this branch sends no request and shows
            // nothing, so the click just returns false.
            val rc = ShareActionRequestCodes.requestCodeOf(type)
            if (rc != null) {
                permissionDelegate.requestReadStoragePermission(rc)
            }
        } else {
            ZmLog.w(
                TAG, "[checkReadExternalStorePermission] type:$type," +
                        " no read and write permission, request without rationale"
            )
            // On first use the rationale flag is false too, so the permission is still requested; a
            // permanent denial comes back through handleRequestPermissionsResult and shows the dialog.
            val rc = ShareActionRequestCodes.requestCodeOf(type)
            if (rc != null) {
                permissionDelegate.requestReadStoragePermission(rc)
            } else {
                permissionDelegate.showPermissionUnableDialog()
            }
        }
        // Every path that reaches here has not started the share, so the caller gets false until a
        // grant result arrives.
        return false
    }
}
