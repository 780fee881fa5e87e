// Stands in for a missing part of the meeting SDK: the card renderer, in its plainest form: each node's text in a column.
package us.zoom.proguard

import androidx.compose.foundation.layout.Column
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

@Composable
fun RenderPageNode(pageNode: PageNode, context: RenderContext, modifier: Modifier = Modifier) {
    Column(modifier) {
        pageNode.text?.let { Text(it, color = LocalFusionColors.current.textColor) }
        pageNode.body?.forEach { RenderPageNode(it, context) }
    }
}
