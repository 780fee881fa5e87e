package us.zoom.zphone

import android.app.Application
import android.os.Looper.getMainLooper
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import us.zoom.zphone.zpbx.chatmail.ChatMailGroup
import us.zoom.zphone.zpbx.chatmail.ChatMailMember
import us.zoom.zphone.zpbx.chatmail.ChatMailState
import us.zoom.zphone.zpbx.chatmail.PBXChatMailViewModel

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PBXChatMailViewModelTest {

    @Test
    fun anEmptyStoreGivesAnEmptyListAndFiltersToggle() {
        val vm = PBXChatMailViewModel()
        var tries = 0
        while (vm.uiState.value != ChatMailState.Empty && tries++ < 100) {
            shadowOf(getMainLooper()).idle()
            Thread.sleep(20)
        }
        assertEquals(ChatMailState.Empty, vm.uiState.value)

        vm.toggleFilter(2)
        assertEquals(true, vm.isFilterActive(2))
        vm.toggleFilter(2)
        assertEquals(false, vm.hasActiveFilters())

        val group = ChatMailGroup("g1", listOf(ChatMailMember(""), ChatMailMember("a@x"), ChatMailMember("b@x")))
        assertArrayEquals(arrayOf("a@x", "b@x"), vm.getMemberIdArray(group))
        assertEquals("a@x", vm.getFirstValidMemberId(group))
    }
}
