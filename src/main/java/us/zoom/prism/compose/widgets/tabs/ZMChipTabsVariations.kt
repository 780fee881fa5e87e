/*
 * Supplies the four chip tab colors (selected and unselected, content and container) as composable
 * getters. Default reads each one from the matching PrismTheme color, so the values follow
 * whichever theme is current where they are read.
 */
package us.zoom.prism.compose.widgets.tabs

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import us.zoom.proguard.PrismTheme

/**
 * Sealed, so callers choose from the objects declared here instead of defining their own.
 */
sealed class ZMChipTabsVariations {
  object Default : ZMChipTabsVariations() {
    override val unselectedContentColor: Color
      @Composable
      get() {
        return PrismTheme.colors.unselectedChipContent
      }

    override val unselectedContainerColor: Color
      @Composable
      get() {
        return PrismTheme.colors.unselectedChipContainer
      }

    override val selectedContentColor: Color
      @Composable
      get() {
        return PrismTheme.colors.selectedChipContent
      }

    override val selectedContainerColor: Color
      @Composable
      get() {
        return PrismTheme.colors.selectedChipContainer
      }
  }

  abstract val unselectedContentColor: Color
    @Composable get

  abstract val unselectedContainerColor: Color
    @Composable get

  abstract val selectedContentColor: Color
    @Composable get

  abstract val selectedContainerColor: Color
    @Composable get
}
