/*
 * Renders a bottom sheet in Compose that shows either an app info panel or the details of one
 * selected item, depending on the page type passed in. MainPage draws the rounded sheet background
 * and branches on that type. For item details, it first tells the controller which item is
 * selected, then draws from the controller's item flow, so the panel appears only once that flow
 * holds a non-null cell. Every tap is forwarded to the controller, most of them only when an
 * activity can be resolved from the current Compose context. Font sizes come from the shared store
 * in ZmAanUiMgr and fall back to fixed sp values when it returns null.
 */
package us.zoom.component.features.landavio.page

import androidx.compose.runtime.collectAsState
import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.role
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import us.zoom.component.clientbase.uicore.compose.ZmAbsComposePage
import us.zoom.component.features.landavio.ZmAanUiMgr
import us.zoom.proguard.AccessibilityUtils
import us.zoom.proguard.CaptionHost
import us.zoom.proguard.ZmAanItemCellView
import us.zoom.proguard.ZmAanItemUiCell
import us.zoom.proguard.ZmAanPageController
import us.zoom.proguard.ZmAanPageType
import us.zoom.proguard.ZmAanRowItem
import us.zoom.proguard.ZmAanRowView
import us.zoom.proguard.ZmLog
import us.zoom.proguard.ZmTextView
import us.zoom.proguard.ZmThemeLocal
import us.zoom.proguard.findActivity
import us.zoom.videomeetings.R

/**
 * Sheet page whose content is fixed by type for its lifetime. The controller is passed to the base
 * class and also kept here for selection, dismissal and navigation.
 */
class ZmAanBottomSheetPage(
    private val type: ZmAanPageType,
    private val controller: ZmAanPageController,
    host: CaptionHost,
    parent: ZmAbsComposePage?
) : ZmAbsComposePage(controller, host, parent) {

    @Composable
    override fun MainPage() {
        // Runs the base page's composition before this sheet's column is drawn.
        super.MainPage()
        val colors = ZmThemeLocal.localColors().current
        Column(
            Modifier
                .fillMaxWidth()
                .background(colors.sheetBackground(), shape = RoundedCornerShape(6.dp))
                .padding(start = 16.dp, top = 4.dp, end = 16.dp, bottom = 16.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            when (type) {
                is ZmAanPageType.Info -> {
                    infoViewPanel()
                }

                is ZmAanPageType.ItemDetails -> {
                    // Keyed on the item cell, so selectItem runs once when this branch enters
                    // composition and again only if a different cell arrives. Without the effect
                    // it would run on every recomposition.
                    LaunchedEffect(type.itemUiCell()) {
                        controller.selectItem(type.itemUiCell())
                    }
                    aanItemDetailsViewPanel()
                }
            }
        }
    }

    @Composable
    fun aanItemDetailsViewPanel() {
        // Recomposes whenever the controller's flow emits. While the flow holds null, nothing in
        // this panel is drawn, not even the cancel button.
        val aanState by controller.itemUiCellFlow().collectAsState()
        aanState?.let {
            // draw details panel
            ZmAanItemCellView(it)
            Spacer(Modifier.height(12.dp))
            aanItemDetailsContentView(it)
            // This spacer and the one at the top of the cancel view together put 24dp between the
            // content card and the cancel text.
            Spacer(Modifier.height(12.dp))
            aanItemDetailsCancelView()
        }
    }

    @Composable
    fun aanItemDetailsCancelView() {
        // The activity lookup may yield null. In that case a cancel tap only writes the log line
        // and leaves the sheet open.
        val context = LocalContext.current.findActivity()


        Spacer(Modifier.height(12.dp))
        // Fills the accessibility button template with the cancel label. The clearAndSetSemantics
        // below replaces the text's own semantics, so screen readers announce this description
        // instead.
        val buttonDesc =
            stringResource(id = R.string.zm_accessibility_button_99142, stringResource(id = R.string.zm_btn_cancel_160917))
        Text(
            text = stringResource(id = R.string.zm_btn_cancel_160917),
            modifier = Modifier
                .clickable {
                    ZmLog.info("aanItemDetailsViewPanel", "onClickCancel")
                    context?.let {
                        controller.dismiss(it as Context)
                    }

                }
                .fillMaxWidth()
                .clearAndSetSemantics {
                    contentDescription = buttonDesc
                },

            color = ZmThemeLocal.localColors().current.secondaryText(),
            fontSize = ZmAanUiMgr.appStatusStore.titleFontSize() ?: 16.sp,
            fontWeight = FontWeight.Normal,
            fontFamily = null,
            textAlign = TextAlign.Center,
        )
        Spacer(Modifier.height(12.dp))
    }

    @Composable
    fun aanItemDetailsContentView(itemUiCell: ZmAanItemUiCell) {
        val context = LocalContext.current.findActivity()
        val colors = ZmThemeLocal.localColors().current

        Column(
            Modifier
                .fillMaxWidth()
                .background(colors.cardBackground(), shape = RoundedCornerShape(12.dp)),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // header
            itemUiCell.header()?.let {
                // The header row and its divider appear only when the cell has a header. A tap
                // first runs the header action and then dismisses the sheet, so the action is
                // started while the sheet is still shown.
                ZmAanRowView(ZmAanRowItem(it.title(), it.iconRes()) {
                    context?.let { activity ->
                        controller.onHeaderClick(activity, it)
                        controller.dismiss(
                            activity as Context
                        )
                    }
                })
                HorizontalDivider(
                    modifier = Modifier.padding(horizontal = 12.dp),
                    thickness = 1.dp,
                    color = colorResource(R.color.zm_v1_gray_1200)
                )
            }
            // The app details row is always shown. Unlike the header row, it does not dismiss the
            // sheet after handing the app id and name to the controller.
            ZmAanRowView(ZmAanRowItem(
                stringResource(R.string.zm_aan_view_app_details_951407),
                R.drawable.icon_aan_forward
            ) {
                context?.let { activity ->
                    controller.showAppDetails(activity, itemUiCell.appInfo().appId(), itemUiCell.appInfo().appName())
                }
            })
        }
    }

    @Composable
    fun infoViewPanel() {
        infoViewTopTitle()
        Spacer(Modifier.height(12.dp))
        infoViewContent()
        Spacer(Modifier.height(24.dp))
    }

    @Composable
    fun infoViewTopTitle() {
        val context = LocalContext.current.findActivity()

        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {

            // title
            Box(
                modifier = Modifier.fillMaxWidth(),
                contentAlignment = Alignment.TopStart
            ) {
                // The title is centred in the full-width box while Done is pinned to the end. Both
                // share one box, so they are layered rather than laid out side by side.
                Text(
                    text = stringResource(R.string.zm_aan_apps_info_title_951407),
                    modifier = Modifier.align(Alignment.Center),
                    color = ZmThemeLocal.localColors().current.primaryText(),
                    fontSize = ZmAanUiMgr.appStatusStore.titleFontSize() ?: 17.sp,
                    fontWeight = FontWeight.Bold,
                    fontFamily = null,
                    textAlign = TextAlign.Center,
                    maxLines = 1,
                )

                // done button at the end of the title row
                val doneText = stringResource(id = R.string.zm_btn_done)
                Text(
                    text = doneText,
                    modifier = Modifier
                        .clearAndSetSemantics {
                            contentDescription = doneText
                            role = Role.Button
                        }
                        .align(Alignment.CenterEnd)
                        .clickable {
                            context?.let {
                                // A Done tap does nothing when no activity is found.
                                controller.onDoneClick(it)
                            }

                        },
                    color = ZmThemeLocal.localColors().current.accentText(),
                    fontSize = ZmAanUiMgr.appStatusStore.titleFontSize() ?: 17.sp,
                    fontWeight = FontWeight.Bold,
                    fontFamily = null,
                    textAlign = TextAlign.Center,
                    maxLines = 1,
                )
            }
        }
    }

    @Composable
    fun infoViewContent() {
        val context = LocalContext.current.findActivity()

        val linkString =
            stringResource(id = R.string.zm_aan_rtms_learn_more_link_951407)
        val desc1 =
            stringResource(id = R.string.zm_aan_info_page_first_desc_951407)
        val desc2 =
            stringResource(id = R.string.zm_aan_info_page_second_desc_951407, linkString)

        // When the store gives a content size, the style carries it; otherwise the style sets only
        // the colour and leaves the size unset.
        val spStyle =
            ZmAanUiMgr.appStatusStore.contentFontSize()?.let {
                TextStyle(color = ZmThemeLocal.localColors().current.primaryText(), fontSize = it)
            } ?: run {
                TextStyle(color = ZmThemeLocal.localColors().current.primaryText())
            }

        // Joins the two descriptions with a blank line between them. The second description
        // already has the learn-more link text substituted into it.
        val sourceText = "$desc1\n\n$desc2"

        // The link can be opened in two ways. The onClick passed to ZmTextView opens it and
        // ignores its argument. The clickable on the whole view opens it only while a screen
        // reader is on.
        ZmTextView(
            Modifier
                .clickable {
                    // with a screen reader on, tapping the whole text opens the link
                    context?.let {
                        // Gated so that, without a screen reader, a tap on the view's body does
                        // not open the link through this handler.
                        if (AccessibilityUtils.isScreenReaderEnabled(context)) {
                            controller.openLink(linkString)
                        }
                    }
                },
            sourceText,
            spStyle,
            onClick = { _ ->
                controller.openLink(linkString)
            }
        )
    }
}
