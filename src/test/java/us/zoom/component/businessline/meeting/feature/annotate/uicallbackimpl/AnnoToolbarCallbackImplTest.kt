package us.zoom.component.businessline.meeting.feature.annotate.uicallbackimpl

import android.app.Application
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import com.belrozo.zm2d.Zm2DLayerType
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import us.zoom.component.sdk.annotatedef.def.AnnoBizType
import us.zoom.component.sdk.annotatedef.def.AnnoUIState
import us.zoom.feature.annotate.core.info.AnnoDrawConfig
import us.zoom.feature.annotate.toolbar.toolbar.AnnoToolbarContainer
import us.zoom.proguard.AnnoBizApi
import us.zoom.proguard.AnnoContainerHolder
import us.zoom.proguard.AnnoInstance
import us.zoom.proguard.CompatAnnoFactory
import us.zoom.proguard.MeetingServiceProvider
import us.zoom.proguard.ViewInstInfo

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AnnoToolbarCallbackImplTest {

    private class Biz : AnnoBizApi {
        override fun isEnabled() = true
        override fun isVisible() = true
        override fun bindView(view: View) = Unit
        override fun dispose() = Unit
        override fun onViewSizeChanged(confInstType: Int, viewHandle: Long, width: Int, height: Int) = Unit
    }

    @Test
    fun toolbarButtonsDriveThePresentersAnnotationAndStateChangesReachTheContainers() {
        val info = ViewInstInfo(1, 7L, AnnoBizType.NORMAL_SHARE_OUT)
        val config = info.annoInstConfig
        val inst = AnnoInstance(config, AnnoInstance.AnnoInfo(AnnoDrawConfig(isPresenter = true)),
            AnnoInstance.InstData(AnnoInstance.NativeHandles(5L, 6L)))
        val selected = mutableListOf<Int>()
        inst.addToolListener { selected += it }
        CompatAnnoFactory.register(inst)
        val scope = CoroutineScope(Dispatchers.Unconfined)

        val container = AnnoToolbarContainer(ApplicationProvider.getApplicationContext())
        FrameLayout(container.context).addView(container)
        container.callback = AnnoToolbarCallbackImpl(config, scope)
        container.bizCallback = AnnoToolbarBizCallbakcImpl(Biz(), scope)
        container.bind(object : androidx.lifecycle.LifecycleOwner {
            override val lifecycle = androidx.lifecycle.LifecycleRegistry(this)
        }, info)

        val states = mutableListOf<Pair<Any?, AnnoUIState>>()
        val watch = scope.launch(start = CoroutineStart.UNDISPATCHED) {
            AnnoContainerHolder.containerViewNotify!!.viewStateFlow.collect { states += it.key() to it.data() }
        }
        container.uiState = AnnoUIState.SHOW_BAR
        watch.cancel()
        assertEquals(listOf(info.viewId to AnnoUIState.SHOW_BAR), states)

        val list = container.binding.rvToolbar
        fun buttons(): Map<String, View> {
            list.measure(0, 0)
            list.layout(0, 0, 4000, 200)
            return (0 until list.childCount).map { list.getChildAt(it) }.associateBy { (it as TextView).text.toString() }
        }
        assertTrue("Select" in buttons())
        assertFalse("Save" in buttons())

        buttons().getValue("Select").performClick()
        val native = MeetingServiceProvider.getInstance().getAnnoModule().getNativeHolder().getAnnoUIControlNative()
        assertEquals(9, native.getCurrentTool(5L))
        assertEquals(listOf(9), selected)
        assertEquals(-1f, inst.getLayers().getLayer(Zm2DLayerType.ANNO_FEEDBACK_LAYER).zm2DRender.fileBitmapX)

        buttons().getValue("Close").performClick()
        assertFalse(native.isToolbarOpen(5L))
        assertEquals(AnnoUIState.SHOW_POINT, container.uiState)
        CompatAnnoFactory.unregister(config)
    }
}
