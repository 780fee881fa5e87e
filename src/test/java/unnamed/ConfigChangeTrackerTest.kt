/*
 * Checks that ConfigChangeTracker, built from a baseline configuration, reports which kinds of
 * setting differ in a new configuration and then takes that configuration as its new baseline. A
 * second call with the same configuration therefore reports nothing. It runs under Robolectric
 * with a bare Application.
 */
package unnamed

import android.app.Application
import android.content.res.Configuration
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.ConscryptMode

@RunWith(RobolectricTestRunner::class)
@ConscryptMode(ConscryptMode.Mode.OFF)
@Config(application = Application::class)
class ConfigChangeTrackerTest {

    @Test
    fun reportsEachKindOnceAndMovesTheBaseline() {
        val start = Configuration().apply { orientation = Configuration.ORIENTATION_PORTRAIT; screenWidthDp = 400; screenHeightDp = 800 }
        val tracker = ConfigChangeTracker(start)
        // Copying start keeps every other field equal, so only the orientation and the two screen
        // dimensions differ. The expected list has one entry per kind, so width and height
        // together give a single SCREEN_SIZE.
        val rotated = Configuration(start).apply { orientation = Configuration.ORIENTATION_LANDSCAPE; screenWidthDp = 800; screenHeightDp = 400 }
        assertEquals(
            listOf(ConfigChangeTracker.ConfigChange.ORIENTATION, ConfigChangeTracker.ConfigChange.SCREEN_SIZE),
            tracker.detectChanges(rotated),
        )
        // The second call finds no difference, which shows that the first call moved the baseline
        // to rotated.
        assertEquals(emptyList<ConfigChangeTracker.ConfigChange>(), tracker.detectChanges(rotated))
    }
}
