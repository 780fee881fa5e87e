/*
 * Renders the video effects home screen as a Compose page: a top bar, a rounded live video preview
 * and a control panel drawn by a child navigation page. In portrait the panel sits in a swipeable
 * bottom sheet under the preview; in landscape the screen splits into two equal halves. Controller
 * flows, collected with lifecycle awareness, supply the data: home UI state drives the top bar and
 * preview, the settings list and its values drive a full-screen dialog, and the editable/editing
 * flags plus the child page's route decide which corner buttons appear. Clicks go back to the
 * controller, except close, which goes to the host.
 */
package us.zoom.feature.videoeffects.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.BottomSheetDefaults
import androidx.compose.material3.BottomSheetScaffold
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.material3.rememberBottomSheetScaffoldState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import us.zoom.component.clientbase.uicore.compose.ZmAbsComposePage
import us.zoom.libtools.utils.ZmDeviceUtils
import us.zoom.proguard.ButtonColors2
import us.zoom.proguard.ButtonStyle
import us.zoom.proguard.CaptionHost
import us.zoom.proguard.LocalZmColors
import us.zoom.proguard.ToggleCheckbox
import us.zoom.proguard.VideoEffectsManager
import us.zoom.proguard.VideoEffectsPreview
import us.zoom.proguard.VideoEffectsTopBar
import us.zoom.proguard.ZMFullScreenDialog
import us.zoom.proguard.ZmAICAppTheme
import us.zoom.proguard.ZmButton
import us.zoom.proguard.getVideoEffectsTopBarHeight
import us.zoom.videomeetings.R

/**
 * The single child page is registered in init under its className, and both layouts look it up by
 * that key with safe calls, so a missing entry leaves the control panel empty rather than failing.
 */
class VideoEffectsHomePage(
    private val controller: ZmVideoEffectsHomePageController,
    private val host: CaptionHost,
    private val parent: ZmAbsComposePage?
): ZmAbsComposePage(controller, host, parent) {

    companion object {
        private const val TAG = "ZmVideoEffectsHomePage"
        val CLASS_NAME: String = VideoEffectsHomePage::class.java.name

        /**
         * Width over height for a portrait preview, 0.5625; height is derived as width divided by
         * this value.
         */
        private const val PORTRAIT_ASPECT_RATIO = 9f / 16f
        /**
         * Width over height for a landscape preview, about 1.778; width is derived as height times
         * this value.
         */
        private const val LANDSCAPE_ASPECT_RATIO = 16f / 9f
    }

    /**
     * Held in Compose state so that a new value recomposes the preview; it stays 0 until the page
     * is added to the screen.
     */
    private var rotation by mutableStateOf(0)

    init {
        val childPages: MutableMap<String, ZmAbsComposePage> = mutableMapOf()
        childPages[ZmVideoEffectsControlNavPage.className] = ZmVideoEffectsControlNavPage(
            VideoEffectsManager.getPageControllers().getControlNavPageController(), host, this
        )
        // The child map is built first and assigned once, so the layouts can rely on the control
        // nav page being present under its className.
        this.childPages = childPages
    }

    override fun onAddToScreen() {
        super.onAddToScreen()
        // Rotation is sampled here, each time the page is added, and is not refreshed elsewhere in
        // this class.
        rotation = ZmDeviceUtils.getDisplayRotation(controller.getContext())
    }

    @Composable
    override fun MainPage() {
        super.MainPage()

        val configuration = LocalConfiguration.current
        // Only a strictly narrower-than-tall screen counts as portrait, so a square screen gets
        // the landscape layout.
        val isPortrait = when {
            configuration.screenWidthDp < configuration.screenHeightDp -> true
            else -> false
        }

        // The constraints give the real space available to this page, which the layout functions
        // size against instead of the whole screen.
        BoxWithConstraints(
            modifier = Modifier
                .fillMaxSize()
                .background(ZmAICAppTheme.colors.background),
            contentAlignment = Alignment.Center
        ) {
            if (isPortrait) {
                // Portrait mode
                showMainPagePortrait(maxWidth, maxHeight)
            } else {
                // Landscape mode
                showMainPageLandscape(maxWidth, maxHeight)
            }
            // The dialog is composed after the layout in the same box, so it draws on top; it
            // shows and hides only as the controller's flag changes.
            val dialogVisible by controller.getDialogVisible().collectAsStateWithLifecycle()
            if (dialogVisible) {
                showSettingDialog()
            }
        }
    }

    @Composable
    private fun showSettingDialog() {
        // Dismissing via the confirm button only notifies the controller; the dialog stays until
        // the visibility flow emits false.
        ZMFullScreenDialog(
            onDismissByConfirmButton = { controller.onClickSettingDismiss() },
            title = stringResource(id = R.string.zm_title_setting),
            confirmButtonText = stringResource(id = R.string.zm_btn_close),
        ) {
            val settings by controller.getSettings().collectAsStateWithLifecycle()
            val settingValues by controller.getSettingValues().collectAsStateWithLifecycle()
            LazyColumn {
                // One row plus a divider is emitted per setting item; the index is not used.
                itemsIndexed(settings) { _, item ->
                    Column {
                        Row(
                            modifier = Modifier
                                .padding(16.dp)
                                .fillMaxWidth(),
                            verticalAlignment = Alignment.CenterVertically,
                        ) {
                            Text(
                                text = stringResource(id = item.titleResId),
                                modifier = Modifier.weight(1f),
                                color = LocalZmColors.current.textPrimary,
                                fontSize = 16.sp,
                                fontWeight = FontWeight.W400,
                                textAlign = TextAlign.Start,
                                lineHeight = 24.sp,
                            )
                            Spacer(
                                modifier = Modifier
                                    .width(16.dp)
                            )
                            // Setting items serve as keys into the value map, and an item with no
                            // entry shows as unchecked.
                            val checked = settingValues[item] ?: false
                            // The new checked value is ignored; the controller gets only the item,
                            // and the box changes only when the value flow emits a new map.
                            ToggleCheckbox(
                                checked = checked,
                                onCheckedChange = {
                                    controller.onClickSettingSwitch(item)
                                },
                            )
                        }
                        HorizontalDivider(
                            modifier = Modifier.fillMaxWidth(),
                            thickness = 1.dp,
                            color = LocalZmColors.current.divider,
                        )
                    }
                }
            }
        }
    }

    @OptIn(ExperimentalMaterial3Api::class)
    @Composable
    private fun showMainPagePortrait(
        width: Dp? = null,
        height: Dp? = null
    ) {
        // Sizes are plain floats in dp units, mixed directly with Dp.value and the top bar height
        // below.
        val topPadding = 12f
        val padding = 18f
        val topBarHeight = getVideoEffectsTopBarHeight()
        // Falls back to the configured screen size when no constraint is passed; Dp.value is
        // already in dp, so both sources share one unit.
        val maxWidth = width?.value ?: LocalConfiguration.current.screenWidthDp.toFloat()
        val maxHeight = height?.value ?: LocalConfiguration.current.screenHeightDp.toFloat()
        // Worked case with a 360x800 space and a top bar of 56: the width starts at 324 and the
        // height at 324 / 0.5625 = 576.
        val maxVideoWidth = maxWidth - padding * 2
        var videoWidth = maxVideoWidth
        var videoHeight = videoWidth / PORTRAIT_ASPECT_RATIO // h:w = 16:9 -> h = w * 16 / 9
        // the video area may take at most 60% of the height
        val maxVideoAreaHeight = .6f * maxHeight
        // Continuing the example: 576 + 56 + 12 + 18 = 662 exceeds 0.6 * 800 = 480, so the height
        // shrinks to 480 - 86 = 394 and the width to 394 * 0.5625 ≈ 221.6, keeping the ratio.
        if (videoHeight + topBarHeight + topPadding + padding > maxVideoAreaHeight) {
            videoHeight = maxVideoAreaHeight - topBarHeight - topPadding - padding
            videoWidth = videoHeight * PORTRAIT_ASPECT_RATIO
        }
        // Whatever height the video area leaves becomes the sheet's peek height; in the clamped
        // example this is 800 - 56 - 18 - 12 - 394 = 320, i.e. 40% of the height. toInt() drops
        // the fraction.
        val sheetPeekHeight = maxHeight - topBarHeight - padding - topPadding - videoHeight // h = maxHeight -topBar.height - padding - topPadding - videoHeight
        // The child page's MainPage becomes the sheet body, so the controls collapse to the peek
        // height under the preview and can be swiped up.
        BottomSheetScaffold(
            sheetContent = {
                childPages?.get(ZmVideoEffectsControlNavPage.className)?.MainPage()
            },
            scaffoldState = rememberBottomSheetScaffoldState(),
            sheetPeekHeight = sheetPeekHeight.toInt().dp,
            sheetShape = RoundedCornerShape(
                topStart = 16.dp,
                topEnd = 16.dp
            ),
            sheetContainerColor = LocalZmColors.current.background,
            sheetContentColor = Color.Unspecified,
            sheetDragHandle = {
                Box(
                    modifier = Modifier
                        .fillMaxWidth(),
                    contentAlignment = Alignment.TopStart
                ) {
                    // The handle is centred in a full-width box, and the corner buttons share that
                    // box, so they sit on the same row as the handle.
                    BottomSheetDefaults.DragHandle(
                        modifier = Modifier.align(Alignment.Center),
                        width = 32.dp,
                        height = 4.dp,
                        shape = RoundedCornerShape(100.dp),
                        color = LocalZmColors.current.dragHandle,
                    )
                    // Passing this BoxScope lets the helpers align their buttons to the start and
                    // end of the handle row.
                    showTopLeftButton(this)
                    showTopRightButton(this)
                }
            },
            sheetSwipeEnabled = true,
            containerColor = LocalZmColors.current.secondaryBackground,
            contentColor = Color.Unspecified,
        ) {
            Column (
                modifier = Modifier.fillMaxSize()
            ) {
                showHomeTopBar()
                Box (
                    modifier = Modifier.fillMaxWidth(),
                    contentAlignment = Alignment.TopStart
                ) {
                    // The computed float sizes become dp here; the preview is top-centred below
                    // the top bar with the same 12 top padding used in the height math.
                    showVideoPreviewPanel(
                        modifier = Modifier
                            .padding(
                                top = topPadding.dp,
                            )
                            .width(videoWidth.dp)
                            .height(videoHeight.dp)
                            .align(Alignment.TopCenter)
                    )
                }
            }
        }
    }

    @Composable
    private fun showMainPageLandscape(
        width: Dp? = null,
        height: Dp? = null
    ) {
        val topBarHeight = getVideoEffectsTopBarHeight()
        val maxWidth = width?.value ?: LocalConfiguration.current.screenWidthDp.toFloat()
        val maxHeight = height?.value ?: LocalConfiguration.current.screenHeightDp.toFloat()
        val padding = 18f
        val startPadding = 30f
        // Worked case with an 800x360 space and a top bar of 56: the height starts at 360 - 56 -
        // 36 = 268, and the width at 268 * 16 / 9 ≈ 476.4.
        val maxVideoHeight = maxHeight - topBarHeight - padding * 2
        var videoHeight = maxVideoHeight
        var videoWidth = videoHeight * LANDSCAPE_ASPECT_RATIO // w:h = 16:9 -> w = h * 16 / 9
        // the video area may take at most half of the width
        val maxVideoAreaWidth = maxWidth * .5f
        // Continuing the example: 476.4 + 30 + 18 = 524.4 exceeds 800 * 0.5 = 400, so the width
        // becomes 400 - 48 = 352 and the height 352 * 9 / 16 = 198.
        if (videoWidth + startPadding + padding > maxVideoAreaWidth) {
            videoWidth = maxVideoAreaWidth - startPadding - padding
            videoHeight = videoWidth / LANDSCAPE_ASPECT_RATIO
        }
        // Both children take weight 1f, so each gets half the width, which matches the half-width
        // cap used when sizing the video.
        Row(
            modifier = Modifier
                .fillMaxSize()
                .background(LocalZmColors.current.secondaryBackground),
        ) {
            Column (
                modifier = Modifier
                    .fillMaxHeight()
                    .weight(1f),
            ) {
                showHomeTopBar()
                // These paddings, 30 at the start and 18 on the other sides, mirror the amounts
                // subtracted in the sizing above, so the centred preview fits inside the remaining
                // space.
                Box (
                    modifier = Modifier
                        .fillMaxWidth()
                        .weight(1f)
                        .padding(
                            start = startPadding.dp,
                            top = padding.dp,
                            end = padding.dp,
                            bottom = padding.dp,
                        ),
                    contentAlignment = Alignment.Center
                ) {
                    showVideoPreviewPanel(
                        modifier = Modifier
                            .width(videoWidth.dp)
                            .height(videoHeight.dp)
                    )
                }
            }
            // The right half holds the corner-button row followed by the child control page,
            // filling the same role as the portrait bottom sheet.
            Box (
                modifier = Modifier
                    .fillMaxHeight()
                    .weight(1f)
                    .background(LocalZmColors.current.background),
                contentAlignment = Alignment.TopStart
            ) {
                Column (
                    modifier = Modifier.fillMaxSize()
                ) {
                    // Unlike the portrait sheet, this row has no drag handle, only the two aligned
                    // buttons.
                    Box (
                        modifier = Modifier.fillMaxWidth(),
                        contentAlignment = Alignment.TopStart
                    ) {
                        showTopLeftButton(this)
                        showTopRightButton(this)
                    }
                    childPages?.get(ZmVideoEffectsControlNavPage.className)?.MainPage()
                }
            }
        }
    }

    @Composable
    private fun showHomeTopBar() {
        val uiState by controller.getHomeUiState().collectAsStateWithLifecycle()
        val titleResId = uiState.titleResId
        // A null title resource gives an empty title rather than a missing one.
        val title = titleResId?.let {
            stringResource(id = it)
        } ?: run {
            ""
        }
        val showSwitchButton = uiState.showSwitchBtn
        val enableSwitchCamera = uiState.enableSwitchCamera
        VideoEffectsTopBar(
            showSwitchBtn = showSwitchButton,
            onClickClose = { host.requestClosePage(null) },
            enableSwitchCamera = enableSwitchCamera,
            title = title,
            onClickSwitchCamera = { controller.onClickSwitchCamera() },
        )
    }

    @Composable
    private fun showTopRightButton(scope: BoxScope) {
        val manager = VideoEffectsManager.getPageControllers()
        val route by manager.getControlNavPageController().routeFlow.collectAsStateWithLifecycle()
        val isEditable by controller.getGlobalState().getEditable().collectAsStateWithLifecycle()
        // The button shows only while the child page's route equals the feature page's className
        // and editing is allowed; its label switches between Cancel and Edit depending on whether
        // editing is in progress.
        if (route == ZmVideoEffectsFeaturePage.className && isEditable) {
            val isEditing by controller.getGlobalState().getEditing().collectAsStateWithLifecycle()
            val modifier = Modifier
            // with(scope) brings BoxScope.align into reach, since this composable is not itself
            // declared as a BoxScope extension.
            with(scope) {
                val alignedModifier = modifier.align(Alignment.CenterEnd)
                val text = stringResource(if (isEditing) R.string.zm_btn_cancel else R.string.zm_btn_edit)
                ZmButton(
                    modifier = alignedModifier,
                    colors = ButtonColors2.Text,
                    style = ButtonStyle.Small,
                    text = text,
                    onClick = { controller.onClickTopRightBtn() },
                )
            }
        }
    }

    @Composable
    private fun showTopLeftButton(scope: BoxScope) {
        val manager = VideoEffectsManager.getPageControllers()
        val route by manager.getControlNavPageController().routeFlow.collectAsStateWithLifecycle()
        val settingItems by controller.getSettings().collectAsStateWithLifecycle()
        // The settings button appears only on the feature route and when the controller has at
        // least one setting, so an empty list hides it.
        if (route == ZmVideoEffectsFeaturePage.className && settingItems.isNotEmpty()) {
            val modifier = Modifier
            with(scope) {
                val alignedModifier = modifier.align(Alignment.CenterStart)
                ZmButton(
                    modifier = alignedModifier,
                    colors = ButtonColors2.Text,
                    style = ButtonStyle.Small,
                    text = stringResource(R.string.zm_btn_settings),
                    onClick = { controller.onClickTopLeftBtn() },
                )
            }
        }
    }

    @Composable
    private fun showVideoPreviewPanel(
        modifier: Modifier = Modifier
    ) {
        // The preview source comes from the same home UI state as the top bar, while the rotation
        // comes from this page's own state captured in onAddToScreen.
        val uiState by controller.getHomeUiState().collectAsStateWithLifecycle()
        Box(modifier = modifier) {
            VideoEffectsPreview(
                modifier = Modifier.fillMaxSize(),
                videoTextureView = uiState.previewSource,
                rotation = rotation,
                borderRadius = 10.dp,
            )
        }
    }
}
