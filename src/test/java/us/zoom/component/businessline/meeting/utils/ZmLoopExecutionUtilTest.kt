/*
 * Tests ZmLoopExecutionUtil's caching. The factory counts its calls in made, so each returned
 * "key#n" shows whether a value was reused or rebuilt, by key, after invalidate and after the main
 * looper runs.
 */
package us.zoom.component.businessline.meeting.utils

import android.app.Application
import android.os.Looper
import kotlinx.coroutines.MainScope
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ZmLoopExecutionUtilTest {
    @Test
    fun aValueIsReusedForItsKeyUntilTheLoopRunsOnOrItIsInvalidated() {
        var made = 0
        val util = ZmLoopExecutionUtil<String, String>(MainScope()) { key -> made++; "$key#$made" }
        assertEquals("a#1", util.getOrCreate("a"))
        assertEquals("a#1", util.getOrCreate("a"))
        assertEquals("b#2", util.getOrCreate("b"))
        util.invalidate()
        assertEquals("b#3", util.getOrCreate("b"))
        // Running the main looper drops the cached value, so the same key "b" is rebuilt as b#4.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("b#4", util.getOrCreate("b"))
    }
}
