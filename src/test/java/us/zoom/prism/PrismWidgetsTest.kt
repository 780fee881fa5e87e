/*
 * Robolectric tests for two Prism widgets, each hosted in SimpleActivity: the Compose fixed tabs
 * and a subclass of the base top bar. Each widget sits in a small nested Fragment. show() puts
 * that fragment's class name in the launch intent, starts the activity, idles the main looper and
 * returns the single fragment. The tab test clicks a tab through its semantics click action and
 * reads back the selection state that the fragment owns. The top-bar test checks the layout params
 * that the bar and its AppBarLayout carry after being added.
 */
package us.zoom.prism

import org.junit.Before
import testsupport.ComposeDispatch
import android.app.Application
import android.content.Intent
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.fragment.app.Fragment
import com.belrozo.videobox.SimpleActivity
import com.google.android.material.appbar.AppBarLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.ConscryptMode
import us.zoom.prism.compose.widgets.tabs.ZMFixedTabs
import us.zoom.prism.topbar.ZMPrismAppBarLayoutBehavior
import us.zoom.prism.topbar.ZMPrismBaseTopBar
import us.zoom.proguard.DialogStyleConfig
import us.zoom.proguard.ZmThemeLocal

@RunWith(RobolectricTestRunner::class)
@ConscryptMode(ConscryptMode.Mode.OFF)
@Config(application = Application::class)
class PrismWidgetsTest {
    /**
     * ComposeDispatch is shared by all tests in the class, so it is reset before each one.
     */
    @Before fun resetComposeDispatch() = ComposeDispatch.reset()

    class TabsFragment : Fragment() {
        // The tabs read this state on every recomposition, the click handler writes it, and the
        // test reads it afterwards.
        val selected = mutableStateOf(0)

        override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, state: android.os.Bundle?): View =
            ComposeView(inflater.context).apply {
                setContent {
                    ZmThemeLocal.Theme(style = DialogStyleConfig.Style.Default) {
                        // With three tabs the valid indexes run from 0 to 2, and "Files" is index
                        // 1.
                        ZMFixedTabs(selectedTabIndex = selected.value, tabs = listOf("Chats", "Files", "Pins"), onClickTab = { selected.value = it })
                    }
                }
            }
    }

    /**
     * Supplies only the scroll flags and an offset handler that does nothing, which is enough for
     * the test to check layout wiring.
     */
    class TopBar(context: android.content.Context) : ZMPrismBaseTopBar(context) {
        /**
         * These are the flags the test expects to find on the bar's AppBarLayout.LayoutParams once
         * it has been added.
         */
        override val scrollFlags = AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL or AppBarLayout.LayoutParams.SCROLL_FLAG_ENTER_ALWAYS
        override fun onOffsetChanged(appBarLayout: AppBarLayout, verticalOffset: Int) {}
    }

    class TopBarFragment : Fragment() {
        lateinit var appBar: AppBarLayout
        lateinit var topBar: TopBar

        override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, state: android.os.Bundle?): View {
            val context = inflater.context
            topBar = TopBar(context)
            // -1 is MATCH_PARENT and -2 is WRAP_CONTENT. The bar is 100 px tall inside the app
            // bar, and the app bar wraps its own height inside the coordinator.
            appBar = AppBarLayout(context).apply { addView(topBar, AppBarLayout.LayoutParams(-1, 100)) }
            return CoordinatorLayout(context).apply { addView(appBar, CoordinatorLayout.LayoutParams(-1, -2)) }
        }
    }

    /**
     * The function is reified so that the fragment class name can go into the intent and the
     * result can be cast back. single throws unless exactly one fragment is in the activity's
     * manager.
     */
    private inline fun <reified F : Fragment> show(): F {
        val intent = Intent().putExtra(SimpleActivity.EXTRA_FRAGMENT, F::class.java.name)
        val activity = Robolectric.buildActivity(SimpleActivity::class.java, intent).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        return activity.supportFragmentManager.fragments.single() as F
    }

    @Test
    fun clickingATabSelectsIt() {
        val fragment = show<TabsFragment>()
        // The ComposeView's first child is the Compose root, which exposes the semantics tree.
        val root = (fragment.requireView() as ViewGroup).getChildAt(0) as RootForTest
        fun nodes(node: SemanticsNode): List<SemanticsNode> = listOf(node) + node.children.flatMap(::nodes)
        // This uses the merged tree, so the tab's label sits on the node that carries the click
        // action. first throws if no node reads "Files".
        val tab = nodes(root.semanticsOwner.rootSemanticsNode).first {
            it.config.getOrNull(SemanticsProperties.Text)?.joinToString() == "Files"
        }
        // action is nullable, and !! fails the test if the node has no click action.
        tab.config[SemanticsActions.OnClick].action!!.invoke()
        // Idling runs anything the click posted before the selection is read.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(1, fragment.selected.value)
    }

    @Test
    fun topBarTakesItsScrollFlagsAndThePrismBehaviour() {
        val fragment = show<TopBarFragment>()
        // The fragment set no behavior on these params, so a ZMPrismAppBarLayoutBehavior found
        // here was installed by the widgets themselves.
        val behavior = (fragment.appBar.layoutParams as CoordinatorLayout.LayoutParams).behavior
        assertTrue(behavior is ZMPrismAppBarLayoutBehavior)
        // The fragment added the bar with params that carried no flags, so the flags found here
        // must have come from the bar's scrollFlags.
        assertEquals(
            AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL or AppBarLayout.LayoutParams.SCROLL_FLAG_ENTER_ALWAYS,
            (fragment.topBar.layoutParams as AppBarLayout.LayoutParams).scrollFlags,
        )
    }
}
