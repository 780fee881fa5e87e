/*
 * Hosts a fragment in SimpleActivity to check the collectOnStart helper and the Result-observing
 * helper, then checks the hasFlag infix and buildErrorMessage. The fragment appends one marker per
 * delivered value to a text view, so the final text records both the order and the kind of each
 * callback.
 */
package us.zoom.libtools.utils

import android.app.Application
import android.content.Intent
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.MutableLiveData
import com.belrozo.videobox.SimpleActivity
import kotlinx.coroutines.flow.MutableStateFlow
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.ConscryptMode

@RunWith(RobolectricTestRunner::class)
@ConscryptMode(ConscryptMode.Mode.OFF)
@Config(application = Application::class)
class QuickAccessTest {

    /**
     * Nested rather than inner, with a no-argument constructor, so the fragment manager can create
     * it from the class name in the intent extra.
     */
    class StatusFragment : Fragment() {
        val count = MutableStateFlow(0)
        val load = MutableLiveData<Result<String>>()
        lateinit var status: TextView

        override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, state: android.os.Bundle?): View {
            status = TextView(inflater.context)
            return status
        }

        override fun onViewCreated(view: View, savedInstanceState: android.os.Bundle?) {
            // The state flow's current value 0 is delivered on start, which gives the first
            // count=0 marker.
            collectOnStart(count) { status.append("count=$it;") }
            // Named, so that the Result extension is chosen over LiveData's own observe.
            load.observe(viewLifecycleOwner, listener = {
                onSuccess { value, _ -> status.append("loaded=$value;") }
                onError { _, msg, _ -> status.append("error=$msg;") }
                onEmpty { status.append("empty;") }
            })
        }
    }

    @Test
    fun fragmentCollectsFlowAndDispatchesResults() {
        val intent = Intent().putExtra(SimpleActivity.EXTRA_FRAGMENT, StatusFragment::class.java.name)
        val activity = Robolectric.buildActivity(SimpleActivity::class.java, intent).setup().get()
        val fragment = activity.supportFragmentManager.fragments.single() as StatusFragment
        // LiveData set on the main thread delivers each value at once to an active observer, so
        // the success, error and empty results each arrive, not only the last one.
        fragment.count.value = 1
        fragment.load.value = Result.success("a")
        fragment.load.value = Result.error("boom", IllegalStateException())
        fragment.load.value = Result.empty()
        shadowOf(Looper.getMainLooper()).idle()
        // count=1 sits before the load markers, so the flow update reaches the text as soon as it
        // is set.
        assertEquals("count=0;count=1;loaded=a;error=boom;empty;", fragment.status.text.toString())
    }

    @Test
    fun flagsAndErrorMessages() {
        // hasFlag needs every bit of the mask: 0110 with 0010 gives 0010, a match, while 0110 with
        // 0011 gives 0010, which is not 0011.
        assertTrue(0b0110L hasFlag 0b0010L)
        assertFalse(0b0110L hasFlag 0b0011L)
        // With a code and a message and a null third value, both follow a leading comma; with all
        // three null the result is empty.
        assertEquals(", errorCode = 5, errorMsg = x", buildErrorMessage(5, "x", null))
        assertEquals("", buildErrorMessage(null, null, null))
    }
}
