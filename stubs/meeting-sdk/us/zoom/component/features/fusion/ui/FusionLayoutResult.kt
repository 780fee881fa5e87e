// Stands in for a missing part of the meeting SDK: the result of parsing a card's JSON.
package us.zoom.component.features.fusion.ui

import us.zoom.proguard.PageNode

sealed class FusionLayoutResult {
    object Empty : FusionLayoutResult()
    object Error : FusionLayoutResult()
    class ParseStateSuccess(val pageNode: PageNode) : FusionLayoutResult()
}
