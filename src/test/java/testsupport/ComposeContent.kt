package testsupport

import android.app.Activity
import android.os.Looper
import android.view.ViewGroup
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import org.robolectric.Shadows.shadowOf

/** The compose content that an activity's setContent shows, read and clicked through its semantics. */
class ComposeContent(activity: Activity) {
    private val root = (activity.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as ViewGroup).getChildAt(0) as RootForTest

    private fun nodes(node: SemanticsNode): List<SemanticsNode> = listOf(node) + node.children.flatMap(::nodes)

    /** The nodes whose text is this label or whose content description starts with it. */
    fun labelled(label: String): List<SemanticsNode> = nodes(root.semanticsOwner.unmergedRootSemanticsNode).filter {
        it.config.getOrNull(SemanticsProperties.Text)?.any { text -> text.text == label } == true ||
            it.config.getOrNull(SemanticsProperties.ContentDescription)?.any { text -> text.startsWith(label) } == true
    }

    /** Clicks the first node of this label through its nearest clickable node and lets the main looper run. */
    fun click(label: String) {
        generateSequence(labelled(label).first()) { it.parent }.first { SemanticsActions.OnClick in it.config }
            .config[SemanticsActions.OnClick].action!!.invoke()
        // Lazy lists and pagers compose their items while they are measured.
        repeat(2) {
            shadowOf(Looper.getMainLooper()).idle()
            root.measureAndLayoutForTest()
        }
        shadowOf(Looper.getMainLooper()).idle()
    }
}
