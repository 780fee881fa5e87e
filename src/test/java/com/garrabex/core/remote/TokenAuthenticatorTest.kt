/*
 * Checks token refresh against the test backend, which is started once for the class. It calls the
 * profile endpoint through SafeCall with a planted access token the server rejects. A usable
 * refresh token must yield a successful call and a new stored access token. When the refresh token
 * is refused too, the call must end in a 401 and the session must be logged out.
 */
package com.garrabex.core.remote

import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import testsupport.TestBackend

@RunWith(RobolectricTestRunner::class)
class TokenAuthenticatorTest {
    companion object {
        @JvmStatic @BeforeClass fun backend() { TestBackend.start() }
    }

    private fun profile() = runBlocking { SafeCall.call { NetworkModule.api.getProfile() } }

    @Test fun aRejectedTokenIsRefreshedAndARefusedRefreshEndsTheSession() {
        TestBackend.signInAsStudent()
        val session = NetworkModule.sessionManager
        session.accessToken = "expired-token"
        assertTrue(profile() is ApiResult.Success)
        assertNotEquals("expired-token", session.accessToken)

        // Both tokens are replaced, so the refresh attempt itself is refused and nothing is left
        // to retry with.
        session.accessToken = "expired-token"
        session.refreshToken = "revoked-refresh-token"
        assertEquals(401, (profile() as ApiResult.ApiResultError).code)
        assertFalse(session.isLoggedIn)
    }
}
