/*
 * Runs a one-stage data pipeline whose handler adds one to the event's integer data. It checks
 * that the answer to a UI event arrives on the main thread. It also checks that posting a
 * data-update event from the UI side is rejected.
 */
package us.zoom.datapipeline

import android.app.Application
import android.os.Looper
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.ConscryptMode
import us.zoom.proguard.EventResult
import us.zoom.proguard.PipelineHandler
import us.zoom.proguard.ZmEvent

@RunWith(RobolectricTestRunner::class)
@ConscryptMode(ConscryptMode.Mode.OFF)
@Config(application = Application::class)
class ZmDataPipelineTest {

    private class CountPipeline : ZmDataPipeline<Int>() {
        override fun getPipelineName() = "count"
        /**
         * Null data counts as 0, so an event carrying null is answered with 1 and one carrying 41
         * with 42.
         */
        override fun createEventHandler() = object : PipelineHandler<Int> {
            override suspend fun handleEvent(event: ZmEvent<Int>): EventResult<Int> =
                EventResult.Success((event.data ?: 0) + 1)
        }
    }

    private fun owner() = object : LifecycleOwner {
        // createUnsafe skips the registry's main-thread checks. The owner starts RESUMED so the
        // pipeline runs at once.
        override val lifecycle = LifecycleRegistry.createUnsafe(this).apply { currentState = Lifecycle.State.RESUMED }
    }

    @Test
    fun uiEventIsHandledAndAnsweredOnTheMainThread() {
        val pipeline = CountPipeline()
        val owner = owner()
        pipeline.start(owner)
        var answer: EventResult<Int>? = null
        var answeredOnMain = false
        // The callback records the result and whether it ran on the main looper's thread.
        pipeline.postUIEvent(ZmEventType.UI_CONTROL, 41) {
            answer = it
            answeredOnMain = Looper.myLooper() == Looper.getMainLooper()
        }
        // Polls for at most about one second. Each pass drains the main looper, where the answer
        // is delivered, then sleeps 10 ms to let handling progress.
        for (i in 0 until 100) {
            if (answer != null) break
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        assertEquals(EventResult.Success(42), answer)
        assertEquals(true, answeredOnMain)
        // Data events only flow from the pipeline to the UI.
        assertThrows(IllegalArgumentException::class.java) {
            // The callback is never reached, because the post itself throws.
            pipeline.postUIEvent(ZmEventType.DATA_UPDATE, 1) {}
        }
        (owner.lifecycle as LifecycleRegistry).currentState = Lifecycle.State.DESTROYED
    }
}
