/*
 * Checks how ZMBottomTipsLayer measures and places its tips at mdpi, where 1 dp equals 1 px. Two
 * tips with fixed minimum sizes are measured at an exact width of 300 px and a height of at most
 * 500 px, then laid out. Their bounds are compared with positions that stack from the bottom up
 * and are centred horizontally.
 */
package us.zoom.uicommon

import android.app.Application
import android.view.View
import android.widget.FrameLayout
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.ConscryptMode
import us.zoom.uicommon.widget.view.ZMBottomTipsLayer
import us.zoom.uicommon.widget.view.ZMTip

@RunWith(RobolectricTestRunner::class)
@ConscryptMode(ConscryptMode.Mode.OFF)
@Config(application = Application::class, qualifiers = "mdpi")
class ZMBottomTipsLayerTest {

    @Test
    fun tipsStackUpFromTheBottomCentred() {
        val context = ApplicationProvider.getApplicationContext<Application>()
        val layer = ZMBottomTipsLayer(context)
        // The minimum sizes fix each tip's measured size with wrap-content params: the first is
        // 100 × 40 px and the second 60 × 20 px.
        val first = ZMTip(context).apply { minimumWidth = 100; minimumHeight = 40 }
        val second = ZMTip(context).apply { minimumWidth = 60; minimumHeight = 20 }
        layer.addView(first, FrameLayout.LayoutParams(-2, -2))
        layer.addView(second, FrameLayout.LayoutParams(-2, -2))
        // The height spec is AT_MOST, so the layer can wrap to the tips' total height instead of
        // filling all 500 px.
        layer.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(500, View.MeasureSpec.AT_MOST))
        // Each tip counts its height and a 6dp margin above and below.
        assertEquals((40 + 12) + (20 + 12), layer.measuredHeight)
        // The layout is given the full 500 px. The second tip spans (300 − 60) / 2 = 120 to 180
        // across, its bottom is 500 − 6 = 494, and its top is 494 − 20 = 474.
        layer.layout(0, 0, 300, 500)
        // The last tip sits one margin above the bottom, the one before it one margin above that.
        assertEquals(listOf(120, 474, 180, 494), second.run { listOf(left, top, right, bottom) })
        // The first tip spans (300 − 100) / 2 = 100 to 200 across. Its bottom is 474 − 6 = 468,
        // and its top is 468 − 40 = 428.
        assertEquals(listOf(100, 428, 200, 468), first.run { listOf(left, top, right, bottom) })
    }
}
