/*
 * Checks how a remote-control media session splits taps between itself and the views beneath it. A
 * fake UI provider hands the session a canvas holding a 400 by 400 button. Two region lists are
 * given in protobuf wire form, and two taps are fed in as motion events. Only the tap that falls
 * outside the first region reaches the button.
 */
package us.zoom.hybridsdk.host.internal.session

import android.app.Activity
import android.app.Application
import android.os.Looper
import android.view.MotionEvent
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import com.google.protobuf.CodedOutputStream
import java.io.ByteArrayOutputStream
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import us.zoom.hybridsdk.host.api.IZMHybridSDKHostConfUIProvider
import us.zoom.hybridsdk.host.export.HybridSDKHostFactory
import us.zoom.hybridsdk.host.internal.ZMHybridSDKHostConfMgr

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ZMBMediaSessionRCTest {

    // One region (x, y, width, height) in the engine's wire format.
    private fun regions(vararg rect: Int): ByteArray = ByteArrayOutputStream().also { out ->
        val inner = ByteArrayOutputStream().also { r ->
            CodedOutputStream.newInstance(r).apply { rect.forEachIndexed { i, v -> writeInt32(i + 1, v) }; flush() }
        }.toByteArray()
        // The outer message carries the encoded rectangle as length-delimited field 1, with x, y,
        // width and height written as int32 fields 1 to 4 inside it.
        CodedOutputStream.newInstance(out).apply { writeByteArray(1, inner); flush() }
    }.toByteArray()

    /**
     * A tap is a down event followed by an up event 50 ms later, both sharing the same down time;
     * each event is recycled once the session has taken it.
     */
    private fun tap(session: ZMBMediaSessionRC, x: Float, y: Float, at: Long) {
        for ((action, time) in listOf(MotionEvent.ACTION_DOWN to at, MotionEvent.ACTION_UP to at + 50)) {
            val event = MotionEvent.obtain(at, time, action, x, y, 0)
            session.updateInteractiveEvent(event)
            event.recycle()
        }
    }

    @Test
    fun controllerTapInABlockedRegionClicksTheCanvasViewButAnInteractiveRegionKeepsIt() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        var clicks = 0
        val canvas = FrameLayout(activity).apply {
            // The button covers 0 to 400 on both axes, so both tap points land on it.
            addView(Button(activity).apply { setOnClickListener { clicks++ } }, ViewGroup.LayoutParams(400, 400))
        }
        activity.setContentView(canvas)
        shadowOf(Looper.getMainLooper()).idle()
        (HybridSDKHostFactory.getConfMgr() as ZMHybridSDKHostConfMgr).confUIProvider =
            object : IZMHybridSDKHostConfUIProvider {
                // The session looks up the canvas through the conf manager's UI provider, so it
                // must be set before the session is created.
                override fun getUICanvasContainer(): ViewGroup = canvas
            }

        val session = ZMBMediaSessionRC(7L)
        session.showControllerBar(3L)
        // The first list holds 0,0,100,100 and the second 0,0,1000,1000, so the tap at 200,200
        // lies only in the second, while the tap at 50,50 lies in both.
        session.updateInteractiveRegion(regions(0, 0, 100, 100), regions(0, 0, 1000, 1000))
        tap(session, 200f, 200f, 10_000)
        tap(session, 50f, 50f, 20_000)
        shadowOf(Looper.getMainLooper()).idle()

        // Only the 200,200 tap clicks the button; the 50,50 tap, inside the first region, is kept
        // by the session.
        assertEquals(1, clicks)
        session.release()
    }
}
