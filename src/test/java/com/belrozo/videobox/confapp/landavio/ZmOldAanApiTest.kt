package com.belrozo.videobox.confapp.landavio

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import us.zoom.proguard.IAanAppsDataResource
import us.zoom.proguard.IAanMeetingDataResource

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ZmOldAanApiTest {

    @Test
    fun appDetailsShowInTheMeetingUnlessTheSystemBrowserIsAsked() {
        val api = ZmOldAanApi(object : IAanAppsDataResource {}, object : IAanMeetingDataResource {})
        val context = ApplicationProvider.getApplicationContext<Application>()
        assertTrue(api.showAppDetailPage(context, "app", false))
        assertFalse(api.showAppDetailPage(context, "app", true))
    }
}
