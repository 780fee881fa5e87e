// Stands in for a missing part of the meeting SDK: the meeting screen's share UI: content that this device shares out
// (all but its screen) shows in the share-out scene over the meeting; a stop, a release or the meeting's end takes it away.
// The share-out flow's alerts open the share-out permission dialog or the screen share mode selector, and its UI requests
// the share action sheet and the file and photo pickers, whose picks are shared out.
package us.zoom.proguard

import android.app.Activity
import android.content.Intent
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.belrozo.videobox.conference.ui.share.dialog.ScreenShareModeSelectorDialog
import com.belrozo.videobox.conference.ui.share.dialog.ShareOutPermissionDialog
import com.belrozo.videobox.conference.ui.share.view.ShareOutUiFragmentWrapper
import kotlinx.coroutines.launch
import us.zoom.component.businessline.meeting.feature.share.sheet.view.ShareActionSheetBottomSheet
import us.zoom.videomeetings.R

class MeetingShareUiHost(private val activity: FragmentActivity) : ShareUIRequestHost {
    private fun sceneFragment() = activity.supportFragmentManager.findFragmentByTag(SCENE_TAG)

    private fun showScene() {
        if (sceneFragment() == null && !activity.supportFragmentManager.isStateSaved) {
            activity.supportFragmentManager.beginTransaction()
                .add(android.R.id.content, ShareOutUiFragmentWrapper(), SCENE_TAG)
                .commitNow()
        }
    }

    private fun hideScene() {
        val fragment = sceneFragment() ?: return
        if (!activity.supportFragmentManager.isStateSaved) {
            activity.supportFragmentManager.beginTransaction().remove(fragment).commitNow()
        }
    }

    override fun onShareCommand(command: ShareCommands) {
        if (command !is ShareCommands.ShareScreenCommand) showScene()
    }

    override fun setActive(active: Boolean) {
        if (!active) hideScene()
    }

    override fun stop() = hideScene()
    override fun release() = hideScene()
    override fun onConfStopped() = hideScene()
    private fun pick(intent: Intent, request: ShareRequest) {
        @Suppress("DEPRECATION")
        activity.startActivityForResult(intent, request.code)
    }

    private val picked = object : ActivityResultListener {
        override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
            val jobs = MeetingSettingsHolder.api?.getSharePresenter()?.jobHelper
            if (jobs == null || resultCode != Activity.RESULT_OK || data == null) return
            when (ShareRequestResolver.resolve(requestCode)) {
                ShareRequest.FilePicker -> data.data?.let {
                    jobs.shareOutFileByUri(it, null, AlertContracts.AlertMessage(R.string.zm_alert_start_share_fail), null)
                }
                ShareRequest.PhotoPicker -> jobs.shareOutImagesByUri(
                    data.clipData?.let { clip -> (0 until clip.itemCount).map { clip.getItemAt(it).uri } } ?: listOfNotNull(data.data))
                else -> Unit
            }
        }
    }

    override fun onCreate() {
        ApiProvider.getActivityResults().register(picked)
        activity.lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onDestroy(owner: LifecycleOwner) = ApiProvider.getActivityResults().unregister(picked)
        })
        activity.lifecycleScope.launch {
            activity.repeatOnLifecycle(Lifecycle.State.STARTED) {
                MeetingSettingsHolder.notifications.uiEvents.collect { event ->
                    when (event) {
                        ShareUiEvent.ShowShareSheet -> ShareActionSheetBottomSheet.showSheet(activity)
                        ShareUiEvent.DismissShareSheet -> ShareActionSheetBottomSheet.dismissSheet(activity)
                        ShareUiEvent.OpenFilePicker -> pick(Intent(Intent.ACTION_GET_CONTENT).addCategory(Intent.CATEGORY_OPENABLE)
                            .setType("*/*"), ShareRequest.FilePicker)
                        ShareUiEvent.OpenNativePhotoPicker -> pick(Intent(Intent.ACTION_GET_CONTENT).addCategory(Intent.CATEGORY_OPENABLE)
                            .setType("image/*").putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true), ShareRequest.PhotoPicker)
                        else -> Unit
                    }
                }
            }
        }
    }

    override fun setUiFlag(show: Boolean) = Unit
    override fun showDirectShare() = Unit
    override fun onShareInfo(info: ShareInfo) = Unit
    override fun onEvent(event: AlertContracts) {
        when (event) {
            is AlertContracts.AlertRequest -> event.alertState?.let { ShareOutPermissionDialog.show(activity, it) }
            is ShareAlertRequests.ScreenShareModeSelector -> ScreenShareModeSelectorDialog.show(activity)
            is ShareAlertRequests.DismissBlockedAlert -> ShareOutPermissionDialog.hideIfMatches(activity, event.tag)
        }
    }

    override fun start() = Unit
    override fun pause() = Unit
    override fun resume() = Unit
    override fun hideOverlay() = Unit
    override fun showOverlay(show: Boolean) = Unit
    override fun select() = Unit
    override fun clear() = Unit
    override fun mute() = Unit
    override fun unmute() = Unit
    override fun refresh(force: Boolean) = Unit
    override fun setLayout() = Unit

    companion object {
        const val SCENE_TAG = "user_share_presenter_fragment"
    }
}
