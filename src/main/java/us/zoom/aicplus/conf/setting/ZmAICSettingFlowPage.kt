/*
 * Renders a settings screen that switches between an overview page and a detail page, driven
 * entirely by a controller. The page reads the controller's pages flow as lifecycle-aware state
 * and picks a branch from the current pageState. Clicks are forwarded back to controller methods.
 * The controller's lifecycle is tied to composition: load runs once per controller instance, start
 * runs on entry and stop runs on disposal. A preview builds a controller over an in-memory
 * repository with two sample sections so the page can be rendered without live data.
 */
package us.zoom.aicplus.conf.setting

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle

import us.zoom.proguard.ZmAICAppTheme
import us.zoom.proguard.ZmThemeConfig.DialogStyleConfig
import us.zoom.proguard.ZmAICPrivilegeDetailContent
import us.zoom.proguard.ZmAICSettingContentOption
import us.zoom.proguard.ZmAICSettingContentSection
import us.zoom.proguard.ZmAICSettingController
import us.zoom.proguard.ZmAICSettingPageState.ZmAICSettingDetailState
import us.zoom.proguard.ZmAICSettingOverviewContent
import us.zoom.proguard.ZmAICSettingPageState.ZmAICSettingOverviewState
import us.zoom.proguard.ZmAICSettingRepository
import us.zoom.proguard.ZmAICSettingSubCheckboxItem
import us.zoom.proguard.ZmAICSettingSummary
import us.zoom.proguard.ZmThemeLocal

@Composable
fun ZmAICSettingFlowPage(
    controller: ZmAICSettingController,
    modifier: Modifier = Modifier,
) {
    // By default collectAsStateWithLifecycle only collects while the lifecycle is at least
    // STARTED, so the page stops receiving updates in the background; reading uiState through the
    // delegate makes each use a recomposition trigger.
    val uiState by controller.pages.collectAsStateWithLifecycle()

    // Keyed on the controller, so load runs once per controller instance rather than on every
    // recomposition, and runs again if a different controller is passed in.
    LaunchedEffect(controller) {
        controller.load()
    }
    // Keeps start and stop paired: stop runs when the page leaves composition, or for the old
    // controller before start is called on a new one when the key changes.
    DisposableEffect(controller) {
        controller.start()
        onDispose {
            controller.stop()
        }
    }

    // Shared by both branches so overview and detail get identical width and side/top padding; no
    // bottom padding is applied.
    val pageModifier = modifier
        .fillMaxWidth()
        .padding(start = 16.dp, top = 8.dp, end = 16.dp)

    // Binding pageState to a local lets the is-checks smart-cast it; because this when is a
    // statement, any page state other than these two types draws nothing.
    when (val pageState = uiState.pageState) {
        is ZmAICSettingOverviewState -> {
            ZmAICSettingOverviewContent(
                items = uiState.contents,
                overviewItem = uiState.overviewItem,
                modifier = pageModifier,
                onDetailClick = controller::onOverviewContentItemClick,
                onCheckboxClick = controller::onOverviewCheckboxItemClick,
                onOverviewItemClick = { controller.onOverviewItemClick() },
            )
        }

        is ZmAICSettingDetailState -> {
            // If the detail state arrives while detail is still null, the page renders empty
            // instead of failing; it fills in once the controller supplies detail content.
            uiState.detail?.let { detailContent ->
                ZmAICPrivilegeDetailContent(
                    title = detailContent.title,
                    subtitle = detailContent.subtitle,
                    options = detailContent.options,
                    checkboxes = detailContent.checkboxes,
                    modifier = pageModifier,
                    onOptionClick = controller::onDetailOptionItemClick,
                    onCheckboxClick = controller::onDetailCheckboxItemClick,
                )
            }
        }
    }
}

/**
 * Renders on a fixed 390 by 720 dp canvas with a background, roughly a phone screen.
 */
@Preview(showBackground = true, widthDp = 390, heightDp = 720)
@Composable
private fun ZmAICSettingFlowPagePreview() {
    // remember keeps one controller across recompositions; a fresh instance each time would change
    // the effect keys and rerun load, stop and start repeatedly.
    val previewController = remember {
        // In this sample, ids nest by prefix, e.g. checkbox 111 sits under option 11 in section 1,
        // and each section marks exactly one option as default.
        ZmAICSettingController(
            repository = ZmAICSettingRepository(
                summary = ZmAICSettingSummary(
                    sections = listOf(
                        ZmAICSettingContentSection(
                            id = 1,
                            sectionTitle = "MEETING SUMMARY",
                            overviewHint = "Summary visibility is applied immediately after the update.",
                            detailTitle = "Who can access this meeting summary after the meeting?",
                            detailHint = "Changes here also affect overview inline checkboxes.",
                            options = listOf(
                                ZmAICSettingContentOption(
                                    id = 11,
                                    label = "Only meeting host",
                                    imageId = 1,
                                    isDefault = true,
                                    subCheckboxes = listOf(
                                        ZmAICSettingSubCheckboxItem(111, "Include meeting participants added during the meeting", true),
                                        ZmAICSettingSubCheckboxItem(112, "Disable notifications for this summary", false),
                                    ),
                                ),
                                ZmAICSettingContentOption(
                                    id = 12,
                                    label = "Meeting host and co-host",
                                    imageId = 1,
                                    isDefault = false,
                                    subCheckboxes = listOf(
                                        ZmAICSettingSubCheckboxItem(121, "Share with internal attendees", true),
                                    ),
                                ),
                            ),
                        ),
                        ZmAICSettingContentSection(
                            id = 2,
                            sectionTitle = "SMART RECORDING",
                            overviewHint = "Smart recording follows the selected permission below.",
                            detailTitle = "Who can access smart recording after the meeting?",
                            detailHint = "Choose one main option, then refine sub options if needed.",
                            options = listOf(
                                ZmAICSettingContentOption(
                                    id = 21,
                                    label = "Only meeting host",
                                    imageId = 1,
                                    isDefault = false,
                                    subCheckboxes = listOf(
                                        ZmAICSettingSubCheckboxItem(211, "Notify participants after publishing", false),
                                    ),
                                ),
                                ZmAICSettingContentOption(
                                    id = 22,
                                    label = "Meeting host and co-host",
                                    imageId = 1,
                                    isDefault = true,
                                    subCheckboxes = listOf(
                                        ZmAICSettingSubCheckboxItem(221, "Share with participants who joined this meeting", true),
                                    ),
                                ),
                            ),
                        ),
                    ),
                    "Open source software",
                    "https://vendor.example",
                ),
            ),
        )
    }

    // ZmThemeLocal wraps the page with DialogStyleConfig.Default, and inside it the Box draws
    // ZmAICAppTheme.colors.surface as its background.
    ZmThemeLocal(DialogStyleConfig.Default) {
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .background(ZmAICAppTheme.colors.surface),
            contentAlignment = Alignment.TopStart,
        ) {
            // No modifier is passed, so the page uses only its own fillMaxWidth and padding inside
            // the top-start aligned Box.
            ZmAICSettingFlowPage(controller = previewController)
        }
    }
}
