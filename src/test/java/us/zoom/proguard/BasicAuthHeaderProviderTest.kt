/*
 * Checks that BasicAuthHeaderProvider reads its credentials from the lambda on every call rather
 * than only once. A pair gives a fixed Basic header, and null gives no header.
 */
package us.zoom.proguard

import android.app.Application
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.ConscryptMode

@RunWith(RobolectricTestRunner::class)
@ConscryptMode(ConscryptMode.Mode.OFF)
@Config(application = Application::class)
class BasicAuthHeaderProviderTest {

    @Test
    fun headerCarriesTheCredentialsOrNothing() {
        // credentials is a var so the provider's source can change between the two calls.
        var credentials: Pair<String, String>? = "user" to "pass"
        val provider: AuthorizationHeaderProvider = BasicAuthHeaderProvider { credentials }
        assertEquals("Basic dXNlcjpwYXNz", provider.getAuthorizationHeader())
        credentials = null
        // Once the lambda returns null, the result is null rather than an empty header.
        assertNull(provider.getAuthorizationHeader())
    }
}
