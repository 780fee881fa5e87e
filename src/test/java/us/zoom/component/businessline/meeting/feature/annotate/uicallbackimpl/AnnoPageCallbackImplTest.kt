/*
 * Checks a page callback bound to AnnoInstConfig(1, 9). Its page info and provider stay null until
 * an instance with that config is registered. After that, page changes, selection and new-page
 * creation reach that instance's page provider, and save results go out through the container
 * notifier. Everything runs on an Unconfined scope, so the save result is recorded synchronously
 * within the showAnnoSaveResultDialog call.
 */
package us.zoom.component.businessline.meeting.feature.annotate.uicallbackimpl

import android.app.Application
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import us.zoom.component.sdk.annotatedef.def.AnnoSaveResultType
import us.zoom.feature.annotate.core.info.AnnoDrawConfig
import us.zoom.proguard.AnnoContainerHolder
import us.zoom.proguard.AnnoInstConfig
import us.zoom.proguard.AnnoInstance
import us.zoom.proguard.CompatAnnoFactory

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AnnoPageCallbackImplTest {

    @Test
    fun pagesOfTheRegisteredInstanceReachItsProviderAndSaveResultsReachTheContainers() {
        val config = AnnoInstConfig(1, 9L)
        val scope = CoroutineScope(Dispatchers.Unconfined)
        val pages = AnnoPageCallbackImpl(config, scope)
        // Before registration no instance matches the config, so both lookups return null.
        assertNull(pages.getAnnoPageInfo2())
        assertNull(pages.getAnnoPageProvider())

        // The registered instance carries native handles 11 and 12, which the page provider is
        // reached through.
        CompatAnnoFactory.register(AnnoInstance(config, AnnoInstance.AnnoInfo(AnnoDrawConfig(isPresenter = true)),
            AnnoInstance.InstData(AnnoInstance.NativeHandles(11L, 12L))))
        pages.notifyPageChanged(2, 3, 40)
        pages.onPageSelected(40)
        // The page count read back is 3, the second argument of notifyPageChanged.
        assertEquals(3, pages.getAnnoPageProvider()!!.getPageCount())
        // The selected page id is the 40 passed to onPageSelected.
        assertEquals(40, pages.getAnnoPageProvider()!!.getSelectedPageId())
        pages.createNewPage()
        // After createNewPage the second page-info query returns the pair 0, 2.
        assertArrayEquals(intArrayOf(0, 2), pages.getAnnoPageInfo2())

        val results = mutableListOf<AnnoSaveResultType>()
        // Started UNDISPATCHED so the collector is already subscribed when the result is sent.
        val watch = scope.launch(start = CoroutineStart.UNDISPATCHED) {
            AnnoContainerHolder.containerViewNotify!!.saveResultFlow.collect { results += it.data() }
        }
        pages.showAnnoSaveResultDialog(AnnoSaveResultType.ERROR_FULL)
        watch.cancel()
        assertEquals(listOf(AnnoSaveResultType.ERROR_FULL), results)
        // Unregistering removes the instance so later tests start without it.
        CompatAnnoFactory.unregister(config)
    }
}
