/*
 * Checks the boolean returned by ZmOldAanApi.showAppDetailPage when both data resources are
 * freshly constructed. A request for the in-meeting detail page returns true, while passing true
 * as the third argument, the system browser case, returns false.
 */
package com.belrozo.videobox.confapp.landavio

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import com.belrozo.videobox.confapp.landavio.dataresource.OldAanAppsDataResource
import com.belrozo.videobox.confapp.landavio.dataresource.OldAanMeetingDataResource
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ZmOldAanApiTest {

    @Test
    fun appDetailsShowInTheMeetingUnlessTheSystemBrowserIsAsked() {
        val api = ZmOldAanApi(OldAanAppsDataResource(), OldAanMeetingDataResource())
        val context = ApplicationProvider.getApplicationContext<Application>()
        assertTrue(api.showAppDetailPage(context, "app", false))
        assertFalse(api.showAppDetailPage(context, "app", true))
    }
}
