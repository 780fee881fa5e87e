// Stands in for a missing part of the meeting SDK: the colours of the Prism text tabs.
package us.zoom.prism.compose.widgets.tabs

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import us.zoom.proguard.PrismTheme

sealed class ZMTabsVariations {
    object Default : ZMTabsVariations() {
        override val selectedContentColor: Color
            @Composable get() = PrismTheme.colors.selectedTabContent
        override val unselectedContentColor: Color
            @Composable get() = PrismTheme.colors.unselectedTabContent
        override val indicatorColor: Color
            @Composable get() = PrismTheme.colors.tabIndicator
        override val dividerColor: Color
            @Composable get() = PrismTheme.colors.tabDivider
    }

    abstract val selectedContentColor: Color
        @Composable get
    abstract val unselectedContentColor: Color
        @Composable get
    abstract val indicatorColor: Color
        @Composable get
    abstract val dividerColor: Color
        @Composable get
}
