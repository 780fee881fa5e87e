/*
 * Shows the meeting settings primary page as a Compose screen: a fixed top bar whose close action
 * goes to the controller's back handling, above a scrolling list built from the controller's items
 * flow. While composed, the page collects the controller's one-shot events and turns each into a
 * controller call, handing over the host's attached activity where one is needed. Permission
 * results that reach the page are filtered for a granted camera permission, which is forwarded to
 * the controller with its request code.
 */
package us.zoom.component.businessline.meeting.feature.meetingsettings.page

import android.Manifest
import android.content.pm.PackageManager
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import us.zoom.component.businessline.meeting.feature.meetingsettings.controller.ZmMeetingSettingsPrimaryPageController
import us.zoom.component.businessline.meeting.feature.meetingsettings.ui.largeSpacing
import us.zoom.component.businessline.meeting.feature.meetingsettings.ui.meetingSettingsListContainer
import us.zoom.component.businessline.meeting.feature.meetingsettings.ui.smallSpacing
import us.zoom.component.clientbase.uicore.compose.ZmAbsComposePage
import us.zoom.proguard.IconResources
import us.zoom.proguard.MeetingSettingsEvent
import us.zoom.proguard.ZmPageTopBar
import us.zoom.proguard.CaptionHost
import us.zoom.proguard.toImageVector
import us.zoom.videomeetings.R

/**
 * Passes the controller, host and parent on to ZmAbsComposePage; the host is also kept to supply
 * the activity that feature display and permission requests run against.
 */
class ZmMeetingSettingPrimaryPage(
    private val controller: ZmMeetingSettingsPrimaryPageController,
    private val host: CaptionHost,
    private val parent: ZmAbsComposePage?,
) : ZmAbsComposePage(
    controller,
    host,
    parent
) {

    companion object {
        private const val TAG = "ZmMeetingSettingPrimaryPage"
    }

    @Composable
    override fun MainPage() {
        // Runs the base page's MainPage before this page adds its own layout.
        super.MainPage()
        // The list state follows the controller's flow only while the lifecycle is at least
        // STARTED, and each new list recomposes the container below.
        val items by controller.items.collectAsStateWithLifecycle()
        Column(
            Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            ZmPageTopBar(
                actionOnClick = { controller.onBackPressed() },
                actionIcon = toImageVector(IconResources.Close),
                actionContentDescription = stringResource(id = R.string.zm_btn_close),
                title = stringResource(id = R.string.zm_title_setting),
                showDivider = false,
            )
            // Only this inner column scrolls, so the top bar stays in place while settings scroll
            // beneath it.
            Column(
                Modifier
                    .fillMaxWidth()
                    .padding(top = smallSpacing)
                    .padding(horizontal = largeSpacing)
                    .verticalScroll(rememberScrollState()),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                meetingSettingsListContainer(items = items)
            }
        }

        // Handle one-shot events emitted by the controller.
        LaunchedEffect(true) {
            // The constant key means collection starts once when the page enters composition and
            // is cancelled when it leaves, not restarted on recomposition.
            controller.events.collect { event ->
                when (event) {
                    is MeetingSettingsEvent.FeatureTagSelected -> {
                        // With no attached activity the event is dropped and the controller is not
                        // called.
                        getHostActivity()?.let { controller.showFeature(event.feature, it) }
                    }

                    is MeetingSettingsEvent.RequestCodeSelected -> {
                        getHostActivity()?.let {
                            controller.requestPermissionIfNeeded(event.requestCode, it)
                        }
                    }

                    is MeetingSettingsEvent.AudioSettingClicked -> {
                        // Unlike the other two events, this one needs no activity.
                        controller.openDefaultSettings()
                    }
                }
            }
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        // Permissions and results are parallel arrays; for permissions [RECORD_AUDIO, CAMERA] with
        // results [DENIED, GRANTED], only index 1 matches and is granted, so onCamPermGranted runs
        // once. A camera denial is ignored, and a missing result at that index is skipped by
        // getOrNull.
        permissions.indices.forEach { index ->
            if (Manifest.permission.CAMERA == permissions[index]) {
                grantResults.getOrNull(index)?.let { result ->
                    if (result == PackageManager.PERMISSION_GRANTED) {
                        controller.onCamPermGranted(requestCode)
                    }
                }
            }
        }
    }

    /**
     * Returns null while the host has no attached activity.
     */
    private fun getHostActivity(): FragmentActivity? {
        return host.attachedActivity
    }
}
