package us.zoom.prism.compose.widgets.tabs

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import us.zoom.proguard.PrismTheme

// Sample content: three tabs, the first one selected.
val fixedTabsSample: @Composable () -> Unit = {
    val selected = remember { mutableStateOf(0) }

    Column(
      Modifier.background(PrismTheme.colors.background),
      verticalArrangement = Arrangement.Top,
      horizontalAlignment = Alignment.Start
    ) {
      // Selection lives in the remembered state above. The callback writes the tapped index back,
      // and the next recomposition passes it in as selectedTabIndex. Starting at 0 selects "Tab
      // 1".
      ZMFixedTabs(
        modifier = Modifier.fillMaxWidth(),
        variations = ZMTabsVariations.Default,
        selectedTabIndex = selected.value,
        tabs = listOf("Tab 1", "Tab 2", "Tab 3"),
        onClickTab = { selected.value = it }
      )
    }
}

// Sample content: five scrollable tabs, the first one selected.
val scrollableTabsSample: @Composable () -> Unit = {
    val selected = remember { mutableStateOf(0) }

    Column(
      Modifier.background(PrismTheme.colors.background),
      verticalArrangement = Arrangement.Top,
      horizontalAlignment = Alignment.Start
    ) {
      // This uses the same state wiring as the fixed sample, with five labels for the row to
      // scroll through.
      ZMScrollableTabs(
        modifier = Modifier.fillMaxWidth(),
        variations = ZMTabsVariations.Default,
        selectedTabIndex = selected.value,
        tabs = listOf("Tab 1", "Tab 2", "Tab 3", "Tab 4", "Tab 5"),
        onClickTab = { selected.value = it }
      )
    }
}

// Sample content: six scrollable tabs aligned to the center.
val alignedScrollableTabsSample: @Composable () -> Unit = {
    val selected = remember { mutableStateOf(0) }

    Column(
      Modifier.background(PrismTheme.colors.background),
      verticalArrangement = Arrangement.Top,
      horizontalAlignment = Alignment.Start
    ) {
      // Alignment.Center is the only argument beyond the scrollable sample. The state starts at 0,
      // so "Tab 1" is selected.
      ZMAlignedScrollableTabs(
        modifier = Modifier.fillMaxWidth(),
        variations = ZMTabsVariations.Default,
        selectedTabIndex = selected.value,
        tabs = listOf("Tab 1", "Tab 2", "Tab 3", "Tab 4", "Tab 5", "Tab 6"),
        onClickTab = { selected.value = it },
        alignment = Alignment.Center
      )
    }
}

// Sample content: six chip tabs, the second one selected.
val scrollableChipTabsSample: @Composable () -> Unit = {
    val selected = remember { mutableStateOf(1) }

    Column(
      modifier = Modifier
        .background(PrismTheme.colors.background)
        .padding(horizontal = 0.dp,
          vertical = 12.dp
        ),
      verticalArrangement = Arrangement.Top,
      horizontalAlignment = Alignment.Start
    ) {
      // This call takes the chip variations by default. The state starts at 1, so
      // "Tab 2" is selected first. Only this sample's column adds 12.dp above and below.
      ZMScrollableChipTabs(
        modifier = Modifier.fillMaxWidth(),
        selectedTabIndex = selected.value,
        tabs = listOf("Tab 1", "Tab 2", "Tab 3", "Tab 4", "Tab 5", "Tab 6"),
        onClickTab = { selected.value = it }
      )
    }
}
