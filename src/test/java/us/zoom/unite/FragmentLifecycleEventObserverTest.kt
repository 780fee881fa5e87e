/*
 * Checks FragmentLifecycleEventObserver with DestroyAction.DETACH. A ZmSafeWebView sits in a
 * container and is built on a MutableContextWrapper over an activity, and the observer watches a
 * fake lifecycle that is resumed and then destroyed. After destroy, the web view must be out of
 * its container, and the wrapper's base must be the application context instead of the activity.
 */
package us.zoom.unite

import android.app.Activity
import android.content.MutableContextWrapper
import android.widget.FrameLayout
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import us.zoom.hybrid.safeweb.core.ZmSafeWebView
import us.zoom.unite.logic.FragmentLifecycleEventObserver

@RunWith(RobolectricTestRunner::class)
class FragmentLifecycleEventObserverTest {

    @Test
    fun destroyedFragmentDetachesItsWebViewFromTheActivity() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val context = MutableContextWrapper(activity)
        val webView = ZmSafeWebView(context)
        val container = FrameLayout(activity).apply { addView(webView) }
        val owner = object : LifecycleOwner {
            // createUnsafe skips the main-thread checks that LifecycleRegistry otherwise performs.
            override val lifecycle = LifecycleRegistry.createUnsafe(this)
        }
        owner.lifecycle.addObserver(
            FragmentLifecycleEventObserver(webView, FragmentLifecycleEventObserver.DestroyAction.DETACH)
        )

        // The registry steps the observer through the create and start events on its way to
        // resumed.
        owner.lifecycle.handleLifecycleEvent(Lifecycle.Event.ON_RESUME)
        owner.lifecycle.handleLifecycleEvent(Lifecycle.Event.ON_DESTROY)

        assertSame(0, container.childCount)
        // The wrapper's base context is expected to have been swapped from the activity to the
        // application context.
        assertSame(activity.applicationContext, context.baseContext)
    }
}
