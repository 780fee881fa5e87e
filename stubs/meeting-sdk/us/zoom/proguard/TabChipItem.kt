// Stands in for a missing part of the meeting SDK: a filter chip that stands for a tab.
package us.zoom.proguard

import us.zoom.prism.chip.filter.ZMPrismChipFilterLayout

class TabChipItem(val tab: TabInfo) : ZMPrismChipFilterLayout.ChipItem()
