package us.zoom.component.businessline.meeting.feature.annotatetextbox

import android.app.Application
import android.content.Intent
import android.graphics.Point
import android.graphics.Rect
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import com.belrozo.annotate.protos.AnnotationProtos
import com.belrozo.videobox.SimpleActivity
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import us.zoom.component.sdk.annotatedef.def.AnnoBizType
import us.zoom.proguard.AnnoEvent
import us.zoom.proguard.AnnoManager
import us.zoom.proguard.AnnoTextCallback
import us.zoom.proguard.ViewInstInfo

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AnnoTextBoxTest {
    private var sentText: ShortArray? = null
    private var sentData: AnnotationProtos.AnnoTextDataInfo? = null

    private val callback = object : AnnoTextCallback {
        override fun getAnnoViewParams() = AnnoTextCallback.AnnoViewParams(0, 0, 0f, 0f, 1f, false)
        override fun endTextEdit(data: ShortArray, textData: AnnotationProtos.AnnoTextDataInfo) {
            sentText = data
            sentData = textData
        }
        override fun unscaleSize(originSize: Int) = originSize
        override fun getTextMenuInfo(): AnnotationProtos.AnnoTextMenuInfo? = null
        override fun getVisibleRect() = Rect(0, 0, 500, 400)
    }

    @Test
    fun editsOnlyInEditModeAtTheEnginesPointAndSendsTheTextWhenEditingEnds() {
        val activity = Robolectric.buildActivity(
            SimpleActivity::class.java, Intent().putExtra(SimpleActivity.EXTRA_FRAGMENT, Fragment::class.java.name)
        ).setup().get()
        val host = FrameLayout(activity)
        activity.setContentView(host)
        val textBox = AnnoTextBox(activity)
        host.addView(textBox, ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        val info = ViewInstInfo(1, 16L, AnnoBizType.NORMAL_SHARE_OUT)
        textBox.bindViewInstInfo(info)
        textBox.bindLifecyclerOwner(activity)
        AnnoManager.registerTextboxCallback(info.getInstanceId(), callback)
        val notify = AnnoManager.textboxNotify()!!
        shadowOf(Looper.getMainLooper()).idle()

        runBlocking { notify.beginEditing(AnnoEvent(info.annoInstConfig, Point(10, 20))) }
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(View.GONE, textBox.visibility)

        runBlocking {
            notify.onSwitchEditable(AnnoEvent(info.annoInstConfig, true))
            notify.beginEditing(AnnoEvent(info.annoInstConfig, Point(10, 20)))
        }
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(View.VISIBLE, textBox.visibility)
        val params = textBox.layoutParams as ViewGroup.MarginLayoutParams
        assertEquals(10, params.leftMargin)
        assertEquals(20, params.topMargin)

        textBox.setText("Hi")
        runBlocking { notify.finishEditing(AnnoEvent(info.annoInstConfig, Unit)) }
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(View.GONE, textBox.visibility)
        assertArrayEquals(shortArrayOf('H'.code.toShort(), 'i'.code.toShort()), sentText)
        assertEquals(10, sentData!!.getPosX())
        AnnoManager.registerTextboxCallback(info.getInstanceId(), null)
    }
}
