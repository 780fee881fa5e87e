package us.zoom.zimmsg.teamchat.tabreorder

import android.app.Application
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import us.zoom.proguard.TabGroup

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ReorderTabBarViewModelTest {

    @Test
    fun resetToDefaultPutsTheDefaultTabsOnTheBarAndUnderMoreWithoutTheAllTab() {
        val vm = ReorderTabBarViewModel(ApplicationProvider.getApplicationContext())
        val emitted = mutableListOf<List<TabGroup>>()
        val scope = CoroutineScope(Dispatchers.Main.immediate)
        scope.launch { vm.getRemoteTabFlow().collect { emitted.add(it) } }

        vm.resetToDefault()
        shadowOf(Looper.getMainLooper()).idle()
        scope.cancel()

        val groups = emitted.single()
        assertEquals(listOf("tabBar", "moreCategory"), groups.map { it.id })
        assertEquals(listOf("Channels", "Meeting chats"), groups[0].items.map { it.tab.tabKey() })
        assertEquals(listOf("Starred", "Drafts", "Sent", "Reminders", "Apps", "Shared spaces"), groups[1].items.map { it.tab.tabKey() })
        assertEquals(listOf(1, 2), groups[0].items.map { it.order })
    }
}
