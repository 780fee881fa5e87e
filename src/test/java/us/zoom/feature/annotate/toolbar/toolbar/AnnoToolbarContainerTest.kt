/*
 * Drives an annotation toolbar container end to end under Robolectric. A proxy stands in for the
 * toolbar callback and logs each call. The container is bound to a resumed lifecycle owner and a
 * share's instance info, and a tool sink use case then pushes startup and tool events into it.
 * Each step idles the main looper so posted work lands before the assertions. The checks must run
 * in this order, because the later ones rely on the bar having been shown and then hidden.
 */
package us.zoom.feature.annotate.toolbar.toolbar

import android.app.Application
import android.os.Looper
import android.view.View
import android.widget.FrameLayout
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import androidx.test.core.app.ApplicationProvider
import com.belrozo.annotate.protos.AnnotationProtos
import java.lang.reflect.Proxy
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import us.zoom.component.sdk.annotatedef.def.AnnoBizType
import us.zoom.component.sdk.annotatedef.def.AnnoUIState
import us.zoom.feature.annotate.toolbar.usecase.AnnoToolSinkUseCaseImpl
import us.zoom.proguard.AnnoToolbarCallback
import us.zoom.proguard.ViewInstInfo

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AnnoToolbarContainerTest {

    /**
     * Minimal lifecycle owner whose registry state the test sets directly, so bind receives an
     * owner that is already resumed.
     */
    private class Owner : LifecycleOwner {
        override val lifecycle = LifecycleRegistry(this)
    }

    @Test
    fun engineStartupAndToolEventsReachTheBarAndItsButtonsReachTheAnnotation() {
        val calls = mutableListOf<String>()
        // Each call is logged as its method name followed by its arguments in parentheses, so
        // selectTool with 5 and false becomes selectTool(5,false), while a call without arguments
        // is logged by name alone, like undo.
        val callback = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(AnnoToolbarCallback::class.java)) { _, m, args ->
            calls += m.name + (args?.joinToString(",", "(", ")") ?: "")
            // A proxy handler must not return null for a primitive return type, since unboxing it
            // would throw, so boolean methods answer true, int methods answer 0 and the rest
            // answer null.
            when (m.returnType) {
                Boolean::class.javaPrimitiveType -> true
                Int::class.javaPrimitiveType -> 0
                else -> null
            }
        } as AnnoToolbarCallback
        // Instance info for the share under test; its 1 and 7 are the values the later
        // notifyEvents calls pair with, and its config is what the startup call hands the sink.
        val info = ViewInstInfo(1, 7L, AnnoBizType.NORMAL_SHARE_OUT)
        val owner = Owner().apply { lifecycle.currentState = Lifecycle.State.RESUMED }
        val container = AnnoToolbarContainer(ApplicationProvider.getApplicationContext())
        FrameLayout(container.context).addView(container)
        container.callback = callback
        container.bind(owner, info)
        // Idling runs whatever bind posted to the main thread before any engine event arrives.
        shadowOf(Looper.getMainLooper()).idle()

        // Main.immediate runs inline when already on the main looper, but each event is still
        // followed by an idle so that anything posted also finishes.
        val sink = AnnoToolSinkUseCaseImpl(CoroutineScope(Dispatchers.Main.immediate))
        sink.onAnnoStartup(info.annoInstConfig, isMyselfAnnotation = true, isWb = true)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(AnnoUIState.SHOW_BAR, container.uiState)
        assertEquals(View.VISIBLE, container.binding.flReallyBar.visibility)

        // a tool event for another share is dropped; one for this share selects the text tool
        val textTool = AnnotationProtos.AnnoEventInfo.newBuilder().setEventType(0).setToolType(5).build()
        // Share 8 does not match the bound share 7, so the event is dropped and the tool type is
        // still 0.
        sink.notifyEvents(1, 8L, 0L, textTool)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(0, container.toolType)
        sink.notifyEvents(1, 7L, 0L, textTool)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(5, container.toolType)
        assertTrue(calls.contains("selectTool(5,false)"))

        // the presenter's hide event closes the toolbar
        sink.notifyEvents(1, 7L, 0L, AnnotationProtos.AnnoEventInfo.newBuilder().setEventType(11).build())
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(AnnoUIState.SHOW_NONE, container.uiState)

        // the undo button reaches the annotation
        container.uiState = AnnoUIState.SHOW_BAR
        // Measuring and then laying the list out 4000 pixels wide and 200 high makes it create its
        // item views, so the Undo item can be found among the list's attached children.
        val list = container.binding.rvToolbar
        list.measure(0, 0)
        list.layout(0, 0, 4000, 200)
        val undo = (0 until list.childCount).map { list.getChildAt(it) }
            .first { (it as android.widget.TextView).text == "Undo" }
        undo.performClick()
        assertTrue(calls.contains("undo"))
    }
}
