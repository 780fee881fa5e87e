/*
 * Provides four tab bars: pill-shaped chips in a LazyRow, a fixed-width Material3 TabRow, a
 * ScrollableTabRow with a left inset, and a ScrollableTabRow shrunk to its labels' width. The
 * caller owns the selection: each widget draws the tab at selectedTabIndex as selected and reports
 * clicks through onClickTab, so the highlight only moves when the caller passes the new index
 * back. The three Material3 variants share private helpers for the indicator, the divider and the
 * label text, and take colors from a ZMTabsVariations. The chip variant takes colors from
 * ZMChipTabsVariations and adds its own scrolling and accessibility semantics.
 */
package us.zoom.prism.compose.widgets.tabs

import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.animateScrollBy
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.selection.selectable
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Divider
import androidx.compose.material3.Tab
import androidx.compose.material3.TabPosition
import androidx.compose.material3.TabRow
import androidx.compose.material3.TabRowDefaults
import androidx.compose.material3.ScrollableTabRow
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.Layout
import androidx.compose.ui.semantics.CollectionInfo
import androidx.compose.ui.semantics.CollectionItemInfo
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.collectionInfo
import androidx.compose.ui.semantics.collectionItemInfo
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import us.zoom.proguard.DialogStyleConfig
import us.zoom.proguard.ZmThemeLocal

/**
 * Chips are laid out lazily, so only chips near the viewport are composed. The effect below keeps
 * the selected chip visible whenever the selection or the tab count changes.
 */
@Composable
@Suppress("FunctionName")
fun ZMScrollableChipTabs(
    selectedTabIndex: Int,
    tabs: List<String>,
    onClickTab: (Int) -> Unit,
    modifier: Modifier = Modifier,
    variations: ZMChipTabsVariations = ZMChipTabsVariations.Default,
    contentPadding: PaddingValues = PaddingValues(horizontal = 16.dp),
) {
    // The same state is read by the scroll effect and driven by the LazyRow, so the effect sees
    // the row's latest layout.
    val lazyListState = rememberLazyListState()

    // Scroll just enough to bring the selected chip fully into view.
    LaunchedEffect(selectedTabIndex, tabs.size) {
        // An index outside the list, such as -1 or a stale index after the list shrank, does
        // nothing instead of scrolling to a missing item.
        if (selectedTabIndex !in tabs.indices) {
            return@LaunchedEffect
        }

        // The effect reads layoutInfo once, as a snapshot from the last layout pass, and does not
        // wait for the scroll to settle.
        val layoutInfo = lazyListState.layoutInfo
        val visibleItem = layoutInfo.visibleItemsInfo.firstOrNull { it.index == selectedTabIndex }
        // A chip that is not among the laid-out items has no offset to compare.
        // animateScrollToItem brings it to the start of the viewport instead.
        if (visibleItem == null) {
            lazyListState.animateScrollToItem(selectedTabIndex)
            return@LaunchedEffect
        }

        // Example: with a viewport from 0 to 360 and a chip at offset 320 with size 80, itemEnd is
        // 400, so delta is 40 and the row scrolls 40 px forward until the chip's end meets the
        // viewport's end.
        val viewportStart = layoutInfo.viewportStartOffset
        val viewportEnd = layoutInfo.viewportEndOffset
        val itemStart = visibleItem.offset
        val itemEnd = visibleItem.offset + visibleItem.size
        // The start check runs first, so a chip wider than the viewport is aligned by its leading
        // edge. A chip at offset -30 gives a delta of -30, which scrolls back.
        val delta = when {
            itemStart < viewportStart -> itemStart - viewportStart
            itemEnd > viewportEnd -> itemEnd - viewportEnd
            else -> 0
        }

        // A fully visible chip gives a delta of 0 and skips the animation call.
        if (delta != 0) {
            lazyListState.animateScrollBy(delta.toFloat())
        }
    }

    // Describes the row as one row with one column per tab. Each chip's collectionItemInfo fills
    // in its own column index.
    LazyRow(
        modifier = modifier.semantics {
            collectionInfo = CollectionInfo(
                rowCount = 1,
                columnCount = tabs.size,
            )
        },
        state = lazyListState,
        contentPadding = contentPadding,
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The key includes the index, so duplicate titles still get unique keys. Renaming or
        // reordering a tab changes its key, so that chip is treated as a new item.
        items(
            count = tabs.size,
            key = { index -> "chip_tab_${index}_${tabs[index]}" }
        ) { index ->
            val selected = index == selectedTabIndex

            // The index is passed so the chip's collectionItemInfo column matches its position in
            // the row.
            ZMChipTab(
                title = tabs[index],
                selected = selected,
                variations = variations,
                onClick = { onClickTab.invoke(index) },
                index = index
            )
        }
    }
}

/**
 * TabRow splits its width equally among the tabs. The transparent container lets the parent
 * background show through. Label color comes from each Tab's selected and unselected content
 * colors.
 */
@Suppress("FunctionName")
@Composable
fun ZMFixedTabs(
    modifier: Modifier = Modifier,
    variations: ZMTabsVariations = ZMTabsVariations.Default,
    selectedTabIndex: Int,
    tabs: List<String>,
    onClickTab: (Int) -> Unit
) {
    // The indicator slot receives the tab positions that TabRow measures. ZMTabIndicator uses them
    // to sit under the selected tab.
    TabRow(
        selectedTabIndex = selectedTabIndex,
        modifier = modifier,
        containerColor = Color.Transparent,
        contentColor = Color.Transparent,
        indicator = {
            ZMTabIndicator(selectedTabIndex, it, variations)
        },
        divider = {
            ZMTabDivider(variations)
        },
        tabs = {
            tabs.forEachIndexed { index, title ->
                Tab(
                    selected = index == selectedTabIndex,
                    onClick = { onClickTab.invoke(index) },
                    selectedContentColor = variations.selectedContentColor,
                    unselectedContentColor = variations.unselectedContentColor,
                ) {
                    // Color.Unspecified lets the text take the content color that the Tab
                    // provides, so it switches between the selected and unselected colors.
                    Text(
                        text = title,
                        modifier = Modifier.padding(
                            vertical = 14.dp,
                        ),
                        fontSize = 14.sp,
                        fontWeight = FontWeight.W500,
                        textAlign = TextAlign.Center,
                        lineHeight = 20.sp,
                        color = Color.Unspecified,
                    )
                }
            }
        }
    )
}

/**
 * Tabs keep their natural widths and scroll horizontally. The row is inset by a fixed 52.dp on the
 * start side. An edgePadding of 0 puts the first tab directly at that inset.
 */
@Suppress("FunctionName")
@Composable
fun ZMScrollableTabs(
    modifier: Modifier = Modifier,
    variations: ZMTabsVariations = ZMTabsVariations.Default,
    selectedTabIndex: Int,
    tabs: List<String>,
    onClickTab: (Int) -> Unit
) {
    ScrollableTabRow(
        selectedTabIndex = selectedTabIndex,
        modifier = modifier
            .padding(start = 52.dp),
        containerColor = Color.Transparent,
        contentColor = Color.Transparent,
        edgePadding = 0.dp,
        indicator = {
            ZMTabIndicator(selectedTabIndex, it, variations)
        },
        divider = {
            ZMTabDivider(variations)
        },
        tabs = {
            tabs.forEachIndexed { index, title ->
                Tab(
                    selected = index == selectedTabIndex,
                    onClick = { onClickTab.invoke(index) },
                    selectedContentColor = variations.selectedContentColor,
                    unselectedContentColor = variations.unselectedContentColor,
                ) {
                    // Uses the same label composable as ZMAlignedScrollableTabs, so both
                    // scrollable variants look the same.
                    ZMScrollableTabText(title)
                }
            }
        }
    )
}

/**
 * The Layout's children are one bare label per tab followed by the tab row. TabsMeasurePolicy
 * measures the labels only to total their widths and places only the row. The row's fillMaxWidth
 * therefore fills the capped width, not the whole Box. Example: labels of 200, 300 and 350 px with
 * 90.dp = 270 px give 270 + 300 + 350 = 920. The row is 920 px wide when 1080 px are free, or 800
 * px, and scrolls, when only 800 px are free.
 */
@Suppress("FunctionName")
@Composable
fun ZMAlignedScrollableTabs(
    modifier: Modifier = Modifier,
    alignment: Alignment = Alignment.TopStart,
    variations: ZMTabsVariations = ZMTabsVariations.Default,
    selectedTabIndex: Int,
    tabs: List<String>,
    onClickTab: (Int) -> Unit
) {
    // The Layout reports the capped width, so when the row is narrower than the Box, the alignment
    // decides where the row sits.
    Box(modifier, contentAlignment = alignment) {
        // The tab labels are only measured to size the tab row; the row is the last child.
        Layout(
            content = {
                tabs.forEach { title ->
                    ZMScrollableTabText(title)
                }

                ScrollableTabRow(
                    selectedTabIndex = selectedTabIndex,
                    modifier = Modifier
                        .fillMaxWidth(),
                    containerColor = Color.Transparent,
                    contentColor = Color.Transparent,
                    edgePadding = 0.dp,
                    indicator = {
                        ZMTabIndicator(selectedTabIndex, it, variations)
                    },
                    divider = {
                        ZMTabDivider(variations)
                    },
                    tabs = {
                        tabs.forEachIndexed { index, title ->
                            Tab(
                                selected = index == selectedTabIndex,
                                onClick = { onClickTab.invoke(index) },
                                selectedContentColor = variations.selectedContentColor,
                                unselectedContentColor = variations.unselectedContentColor,
                            ) {
                                // These labels must match the measured labels above. Otherwise the
                                // summed widths no longer track the tabs inside the row.
                                ZMScrollableTabText(title)
                            }
                        }
                    }
                )
            },
            measurePolicy = TabsMeasurePolicy
        )
    }
}

/**
 * Clip comes first so the background and the selection ripple follow the pill shape.
 * RoundedCornerShape(50) means 50% corners. Padding comes last so the padded area is part of the
 * clickable region.
 */
@Suppress("FunctionName")
@Composable
private fun ZMChipTab(
    title: String,
    selected: Boolean,
    variations: ZMChipTabsVariations,
    onClick: () -> Unit,
    index: Int = 0
) {
    // Both the fill color and the text color switch on selected, using the caller's variations.
    val background = if (selected) {
        variations.selectedContainerColor
    } else {
        variations.unselectedContainerColor
    }
    val contentColor = if (selected) {
        variations.selectedContentColor
    } else {
        variations.unselectedContentColor
    }

    Box(
        modifier = Modifier
            .clip(RoundedCornerShape(50))
            .background(background)
            .selectable(
                selected = selected,
                role = Role.Tab,
                onClick = onClick
            )
            .semantics {
                // Row 0 with column index pairs with the single-row CollectionInfo that
                // ZMScrollableChipTabs sets on the LazyRow.
                collectionItemInfo = CollectionItemInfo(
                    rowIndex = 0,
                    rowSpan = 1,
                    columnIndex = index,
                    columnSpan = 1
                )
            }
            .padding(
                horizontal = 16.dp,
                vertical = 8.dp
            ),
        contentAlignment = Alignment.Center
    ) {
        // maxLines = 1 keeps every chip one line tall, so the row's vertical centering stays even.
        Text(
            text = title,
            fontSize = 14.sp,
            fontWeight = FontWeight.W500,
            textAlign = TextAlign.Center,
            lineHeight = 20.sp,
            maxLines = 1,
            color = contentColor
        )
    }
}

/**
 * Used both as the visible label inside scrollable tabs and as the unplaced labels that
 * TabsMeasurePolicy measures. Changing its padding or font therefore changes the aligned row's
 * width.
 */
@Suppress("FunctionName")
@Composable
private fun ZMScrollableTabText(title: String) {
    Text(
        text = title,
        modifier = Modifier
            .padding(
                horizontal = 16.dp,
                vertical = 14.dp,
            ),
        fontSize = 14.sp,
        fontWeight = FontWeight.W500,
        textAlign = TextAlign.Center,
        lineHeight = 20.sp,
        color = Color.Unspecified,
    )
}

@Suppress("FunctionName")
@Composable
private fun ZMTabIndicator(
    selectedTabIndex: Int,
    tabPositions: List<TabPosition>,
    variations: ZMTabsVariations
) {
    // When the index is past the last measured position, for example after the tab list shrank, no
    // indicator is drawn instead of indexing out of range.
    if (selectedTabIndex < tabPositions.size) {
        // tabIndicatorOffset gives the 2.dp bar the selected tab's left edge and width, and
        // animates them as the selection moves.
        TabRowDefaults.Indicator(
            modifier = with(TabRowDefaults) {
                Modifier.tabIndicatorOffset(tabPositions[selectedTabIndex])
            },
            height = 2.dp,
            color = variations.indicatorColor
        )
    }
}

@Suppress("FunctionName")
@Composable
private fun ZMTabDivider(variations: ZMTabsVariations) {
    // Drawn by the row in its divider slot, as a 1.dp line in the variations' divider color.
    Divider(
        thickness = 1.dp,
        color = variations.dividerColor
    )
}

/**
 * Each preview wraps its widget in the Default-style ZmThemeLocal theme and selects the second of
 * three sample labels.
 */
@Suppress("FunctionName")
@Preview(showBackground = true, locale = "en", showSystemUi = false)
@Composable
fun PreviewScrollableTabs() {
    ZmThemeLocal.Theme(style = DialogStyleConfig.Style.Default) {
        ZMScrollableTabs(
            selectedTabIndex = 1,
            tabs = listOf(
                "All Notification",
                "Me & @All",
                "Muted Notification"
            ),
            onClickTab = {}
        )
    }
}

@Suppress("FunctionName")
@Preview(showBackground = true, locale = "en", showSystemUi = false)
@Composable
fun PreviewFixedTabs() {
    ZmThemeLocal.Theme(style = DialogStyleConfig.Style.Default) {
        // With three long labels sharing equal widths, this preview shows how the fixed row
        // handles text that may not fit its share.
        ZMFixedTabs(
            selectedTabIndex = 1,
            tabs = listOf(
                "All Notification",
                "Me & @All",
                "Muted Notification"
            ),
            onClickTab = {}
        )
    }
}

@Suppress("FunctionName")
@Preview(showBackground = true, locale = "en", showSystemUi = false)
@Composable
fun PreviewScrollableChipTabs() {
    ZmThemeLocal.Theme(style = DialogStyleConfig.Style.Default) {
        // Index 1 is within range, so the scroll effect runs. On first composition the chip may
        // not be laid out yet, which leads to animateScrollToItem.
        ZMScrollableChipTabs(
            selectedTabIndex = 1,
            tabs = listOf(
                "All Notification",
                "Me & @All",
                "Muted Notification"
            ),
            onClickTab = {}
        )
    }
}

@Suppress("FunctionName")
@Preview(showBackground = true, locale = "en", showSystemUi = false)
@Composable
fun PreviewAlignedScrollableTabs() {
    ZmThemeLocal.Theme(style = DialogStyleConfig.Style.Default) {
        // No modifier is passed, so the Box wraps the row. The row's width comes from the summed
        // label widths, capped by the preview's width.
        ZMAlignedScrollableTabs(
            selectedTabIndex = 1,
            tabs = listOf(
                "All Notification",
                "Me & @All",
                "Muted Notification"
            ),
            onClickTab = {}
        )
    }
}
