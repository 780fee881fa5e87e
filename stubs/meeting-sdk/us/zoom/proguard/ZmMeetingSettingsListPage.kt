// Stands in for a missing part of the meeting SDK: the page of a meeting settings sub-list (meeting, audio, sharing,
// debug), a back bar over the list that its controller builds.
package us.zoom.proguard

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import kotlinx.coroutines.flow.StateFlow
import us.zoom.component.businessline.meeting.feature.meetingsettings.ui.largeSpacing
import us.zoom.component.businessline.meeting.feature.meetingsettings.ui.meetingSettingsListContainer
import us.zoom.component.businessline.meeting.feature.meetingsettings.ui.smallSpacing
import us.zoom.component.businessline.meeting.feature.meetingsettings.ui.subSettingTitleBar
import us.zoom.component.clientbase.uicore.compose.ZmAbsComposePage
import us.zoom.component.clientbase.uicore.compose.ZmAbsComposePageController

class ZmMeetingSettingsListPage(
    controller: ZmAbsComposePageController,
    private val titleRes: Int,
    private val items: StateFlow<List<SettingsItemModel>>,
    private val onBack: () -> Unit,
    host: CaptionHost,
    parent: ZmAbsComposePage?,
) : ZmAbsComposePage(controller, host, parent) {

    @Composable
    override fun MainPage() {
        super.MainPage()
        val list by items.collectAsStateWithLifecycle()
        Column(Modifier.fillMaxSize()) {
            subSettingTitleBar(title = stringResource(titleRes), onBack = onBack)
            Column(Modifier.padding(horizontal = largeSpacing, vertical = smallSpacing).verticalScroll(rememberScrollState())) {
                meetingSettingsListContainer(items = list)
            }
        }
    }
}
