package us.zoom.component.businessline.meeting.feature.bar.tool.panel.more

import android.annotation.SuppressLint
import android.widget.ImageView
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.key
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.stateDescription
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.launch
import us.zoom.proguard.CustomEmojiLoader
import us.zoom.proguard.ReactionItem
import us.zoom.proguard.ToolbarItem
import us.zoom.proguard.ZmPageTopBar
import us.zoom.proguard.ZmThemeLocal
import us.zoom.proguard.ZmThemeType
import us.zoom.zmeetingmsg.model.msg.MeetingMessengerInst

private const val TAG = "MoreElementUI"

@Composable
@PreviewNewUI1
private fun PreviewToolbarMoreMenu() {
    ZmThemeLocal {
        val emojiItems = List(10) { reactionItem ->
            ReactionItem("abcd$reactionItem").apply {
                // The first 5 emojis show as added, so both added and not-added states appear in
                // the preview.
                isShowAsAdded = (reactionItem < 5)
            }
        }
        val reactionItems = buildList {
            repeat(10) { i ->
                add(
                    ToolbarItem(
                        type = 0,
                        visibility = i % 4,
                        icon = R.drawable.zm_meeting_bottombar_hand,
                        contentDescriptionID = R.string.zm_btn_put_down,
                        contentDescription = "Raise hand",
                        ordinationPriority = i,
                        fixPriority = 0,
                        customView = null,
                        isShowAsAdded = (i < 7)
                    )
                )
            }
        }
        Box(
            modifier = Modifier
                .wrapContentSize()
                .background(Color(0xFF131619)),
            contentAlignment = Alignment.TopStart,
        ) {
            // A fixed 380 by 410 dp panel stands in for the bottom bar container in the preview.
            var bottomBarContainerWidth = 380
            var bottomBarContainerHeight = 410
            ToolbarMorePanel(
                modifier = Modifier
                    .size(bottomBarContainerWidth.dp, bottomBarContainerHeight.dp)
                    .align(Alignment.Center),
                maxFrequentReactionCount = 3,
                maxReactionColumnCount = 3,
                maxExtendAppCount = 1,
                toolItems = reactionItems,
                emojiItems = emojiItems,
                onClickVideo = {},
                onClickVideoAndReaction = {},
                onClickToolItem = {},
                onClickReactionItem = {},
                showNormalPanel = false,
                showReactionPanel = true,
                showReactionPanelMore = true,
                showReactionPanelSwitch = true,
                isLastPage = true
            )
        }
    }
}


private fun applyClearAndSetDescriptions(b: Boolean, str: String, sb2: StringBuilder, semantics: SemanticsPropertyReceiver) {
    // When b is true, the state description is cleared to an empty string, so only the content
    // description is read out.
    semantics.stateDescription = if (b) "" else str
    semantics.contentDescription = sb2.toString()
}

private fun applyStateAndContentDescription(objectRef: Ref.ObjectRef<String>, str: String, semantics: SemanticsPropertyReceiver) {
    semantics.stateDescription = objectRef.element
    semantics.contentDescription = str
}

private fun applyNoSemantics(semantics: SemanticsPropertyReceiver) = Unit

private fun onToolItemIgnored(item: ToolbarItem) = Unit

@Composable
private fun CustomEmojiImage(
    modifier: Modifier = Modifier,
    emojiId: String?,
    onDoneRender: (() -> Unit)? = null
) {
    val messengerInst = MeetingMessengerInst.getInstance()
    val ceMgr = messengerInst.getCustomEmojiMgr()
    // With no custom emoji manager, a Spacer keeps the same layout slot, so the surrounding grid
    // does not shift.
    if(ceMgr == null){
        Spacer(modifier)
        if(onDoneRender != null) {
            // Callers waiting on onDoneRender are still told, but only after composition has been
            // applied. SideEffect runs after every successful recomposition, so the callback may
            // fire more than once.
            SideEffect {
                onDoneRender.invoke()
            }
        }
    }else {
        // Recreate the view whenever the emoji id changes
        key(emojiId) {
            AndroidView(
                factory = { context ->
                    ImageView(context).apply {
                        scaleType = ImageView.ScaleType.FIT_CENTER
                        ceMgr.createCustomEmojiFileInfoByFileID(emojiId)
                        // No load callback is passed when the caller does not need to know that
                        // rendering finished.
                        val callback = if (onDoneRender != null) {
                            EmojiLoadCallback(emojiId, this, onDoneRender)
                        } else {
                            null
                        }
                        CustomEmojiLoader.load(
                            messengerInst,
                            this,
                            emojiId,
                            callback,
                        )
                    }
                },
                modifier = modifier,
            )
        }
    }
}

@Composable
private fun PagedGrid(
    modifier: Modifier = Modifier,
    itemCount: Int,
    rowCount: Int = 2,
    columnCount: Int = 2,
    verticalArrangement: Arrangement.Vertical = Arrangement.SpaceAround,
    horizontalArrangement: Arrangement.Horizontal = Arrangement.SpaceAround,
    itemContent: @Composable (index: Int) -> Unit
) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // Rounds up, so a partly filled last page still gets its own page: 10 items at 2 by 2 give
        // pageSize 4 and (10 + 3) / 4 = 3 pages. With no items pageCount is 0. rowCount and
        // columnCount must be above zero because both are used as divisors.
        val pageSize = rowCount * columnCount
        val pageCount = (itemCount + pageSize - 1) / pageSize
        // The lambda is read again each time the pager asks, so a new itemCount reaches the pager
        // without replacing the remembered state.
        val pagerState = rememberPagerState {
            pageCount
        }

        val scope = rememberCoroutineScope()

        HorizontalPager(
            state = pagerState,
            modifier = modifier
                .fillMaxWidth()
                .weight(1f),
            userScrollEnabled = pageCount > 1
        ) { page ->
            BoxWithConstraints(
                modifier = Modifier
                    .fillMaxSize(),
                contentAlignment = Alignment.TopStart
            ) {
                // Every cell gets the same fixed width, so columns line up across rows even when a
                // row is short.
                val columnWidth = maxWidth / columnCount

                Column(
                    modifier = Modifier
                        .fillMaxSize(),
                    verticalArrangement = verticalArrangement,
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    // This equals rowCount, derived from pageSize so the loop matches the index
                    // math below.
                    repeat(pageSize / columnCount) { row ->
                        Row(
                            modifier = Modifier
                                .fillMaxWidth(),
                            horizontalArrangement = horizontalArrangement
                        ) {
                            repeat(columnCount) { column ->
                                val index = page * pageSize + row * columnCount + column
                                // The last page may be partly filled. Cells past the end emit
                                // nothing, so their rows hold fewer boxes.
                                if (index < itemCount) {
                                    Box(
                                        modifier = Modifier
                                            .width(columnWidth)
                                            .fillMaxHeight(),
                                        contentAlignment = Alignment.Center
                                    ) {
                                        itemContent(index)
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        ZmPageTopBar(
            pageCount = pageCount,
            initialPageIndex = pagerState.currentPage,
            currentPageIndex = pagerState.targetPage,
            currentPageOffsetFraction = pagerState.currentPageOffsetFraction,
            modifier = Modifier
                .align(Alignment.CenterHorizontally)
                .wrapContentSize()
                .padding(bottom = 10.dp),
            onClick = { index ->
                scope.launch {
                    // Jumps straight to the page without animating. It is launched in the
                    // remembered scope because it suspends.
                    pagerState.scrollToPage(index)
                }
            }
        )
    }
}

@SuppressLint("UseCompatLoadingForDrawables")
@Preview(
    showSystemUi = false,
    showBackground = true,
    locale = "en",
    name = "PreviewFeatureButton"
)
@Composable
fun PreviewFeatureButton() {
    ZmThemeLocal(ZmThemeType.Standard) {
        FeatureButton(
            modifier = Modifier.size(width = 80.dp, height = 68.dp),
            icon = painterResource(id = R.drawable.zm_bo_panel_zoom_room),
            text = "Conference Space",
            customIcon = {
                Box(modifier = Modifier.background(color = ZMColor.Blue_50))
            },
            onClick = {},
            onBeforeClick = null,
            scope = null,
        )
    }
}

private fun noOp2() = Unit
