package testsupport

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import org.robolectric.Shadows.shadowOf

/** The compose content of every window on screen, popups (menus) included, read through its semantics. */
object ComposeWindows {
    @Suppress("UNCHECKED_CAST")
    fun windowViews(): List<View> {
        val global = Class.forName("android.view.WindowManagerGlobal")
        val instance = global.getMethod("getInstance").invoke(null)
        return (global.getDeclaredField("mViews").apply { isAccessible = true }.get(instance) as List<View>).toList()
    }

    fun descendants(view: View): List<View> =
        listOf(view) + ((view as? ViewGroup)?.let { group -> (0 until group.childCount).flatMap { descendants(group.getChildAt(it)) } } ?: emptyList())

    fun labelled(label: String): List<SemanticsNode> {
        fun nodes(node: SemanticsNode): List<SemanticsNode> = listOf(node) + node.children.flatMap(::nodes)
        return windowViews().flatMap(::descendants).filterIsInstance<RootForTest>()
            .flatMap { nodes(it.semanticsOwner.unmergedRootSemanticsNode) }
            .filter { it.config.getOrNull(SemanticsProperties.Text)?.any { text -> text.text == label } == true }
    }

    /** Clicks the first text of this label, through the nearest clickable node, and lets the main looper run. */
    fun click(label: String) {
        generateSequence(labelled(label).first()) { it.parent }.first { SemanticsActions.OnClick in it.config }
            .config[SemanticsActions.OnClick].action!!.invoke()
        settle()
    }

    /**
     * Runs the main looper's due tasks, at most a few hundred: an open popup polls its place on screen every frame,
     * so with one open the looper is never idle.
     */
    fun settle() {
        val looper = shadowOf(Looper.getMainLooper())
        repeat(500) {
            if (looper.isIdle) return
            looper.runOneTask()
        }
    }
}
