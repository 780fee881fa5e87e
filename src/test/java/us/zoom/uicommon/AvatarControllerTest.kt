/*
 * Checks AvatarController on a ZMPrismAvatarView. from() must return the same controller for the
 * same view. An active builder with a drawable resource and a background colour must draw an
 * AvatarDrawable in that colour and leave the view visible. An inactive builder must clear the
 * drawable and make the view invisible, even when an icon URL is set.
 */
package us.zoom.uicommon

import android.app.Application
import android.view.View
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.ConscryptMode
import us.zoom.prism.avatar.ZMPrismAvatarView
import us.zoom.proguard.AvatarDrawable
import us.zoom.uicommon.avatar.AvatarController
import us.zoom.videomeetings.R

@RunWith(RobolectricTestRunner::class)
@ConscryptMode(ConscryptMode.Mode.OFF)
@Config(application = Application::class)
class AvatarControllerTest {

    @Test
    fun bindShowsTheResourceOnItsBackgroundAndInactiveHides() {
        val context = ApplicationProvider.getApplicationContext<Application>()
        val view = ZMPrismAvatarView(context)
        val controller = AvatarController.from(view)
        // assertSame compares identity, so a second from() on the same view must not create a new
        // controller.
        assertSame(controller, AvatarController.from(view))

        // 0xFF123456 exceeds Int range and is therefore a Long literal in Kotlin, so toInt() is
        // needed to pass the opaque ARGB colour as an Int.
        controller.bind(
            AvatarController.AvatarBuilder(true)
                .withResource(R.drawable.zm_ic_avatar_group_placeholder, "ada@example.com")
                .withBackgroundColor(0xFF123456.toInt())
        )
        assertEquals(0xFF123456.toInt(), (view.drawable as AvatarDrawable).getBackgroundColor())
        assertEquals(View.VISIBLE, view.visibility)

        // The URL is set, but the inactive builder is expected to show nothing and leave no
        // drawable.
        controller.bind(AvatarController.AvatarBuilder(false).withIconUrl("https://example.com/a.png"))
        assertNull(view.drawable)
        assertEquals(View.INVISIBLE, view.visibility)
    }
}
