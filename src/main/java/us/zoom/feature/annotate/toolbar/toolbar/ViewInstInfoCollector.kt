/*
 * Forwards each non-null rect from a view rect flow to the container; a null rect leaves the
 * container unchanged.
 */
package us.zoom.feature.annotate.toolbar.toolbar

import kotlinx.coroutines.flow.FlowCollector
import us.zoom.proguard.ViewRectInfo

// viewrect flow
internal class ViewInstInfoCollector(private val container: AnnoToolbarContainer) :
    FlowCollector<ViewRectInfo> {
    override suspend fun emit(value: ViewRectInfo) {
        applyViewInstInfo(value)
    }

    private suspend fun applyViewInstInfo(viewRectInfo: ViewRectInfo) {
        viewRectInfo.rect?.let {
            container.updateRect(it)
        }
    }
}
