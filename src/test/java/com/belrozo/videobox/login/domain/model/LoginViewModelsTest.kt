/*
 * Exercises the password and passkey view models directly. Their event flows are collected on an
 * immediate main dispatcher, and the Robolectric main looper is drained after each action. The
 * collector is launched before the action so every event it emits is recorded. The scope is
 * cancelled before the final assertion to stop collection.
 */
package com.belrozo.videobox.login.domain.model

import android.app.Application
import android.os.Looper
import androidx.credentials.exceptions.NoCredentialException
import androidx.test.core.app.ApplicationProvider
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import us.zoom.proguard.LoginUseCase
import us.zoom.proguard.PasskeyLoginEvent

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class LoginViewModelsTest {

    @Test
    fun passwordLoginReportsARefusedSignInAndKeepsAnEventsErrorCode() {
        val vm = PasswordLoginViewModel(LoginUseCase())
        val events = mutableListOf<PasswordLoginEvent>()
        val scope = CoroutineScope(Dispatchers.Main.immediate)
        scope.launch { vm.events.collect { events.add(it) } }

        vm.setPassword("secret")
        vm.performLogin()
        shadowOf(Looper.getMainLooper()).idle()
        // A plain LoginUseCase refuses the sign-in, so exactly one LoginFailed event arrives and
        // loading is cleared again afterwards.
        assertEquals(PasswordLoginEvent.LoginFailed::class, events.single()::class)
        assertFalse(vm.state.value.loading)

        vm.handleLoginEventResult(1006)
        shadowOf(Looper.getMainLooper()).idle()
        scope.cancel()
        // The result code 1006 handed to handleLoginEventResult ends up as the state's error code,
        // as a Long.
        assertEquals(1006L, vm.state.value.error?.code)
    }

    @Test
    fun passkeyCredentialErrorIsSentAsItsMessage() {
        val context = ApplicationProvider.getApplicationContext<Application>()
        val vm = PasskeyLoginViewModel(LoginUseCase(), context)
        val events = mutableListOf<PasskeyLoginEvent>()
        val scope = CoroutineScope(Dispatchers.Main.immediate)
        scope.launch { vm.events.collect { events.add(it) } }

        vm.handlePasskeyAuthenticationError(NoCredentialException())
        shadowOf(Looper.getMainLooper()).idle()
        scope.cancel()
        // The credential exception is turned into its user-facing message and sent as a single
        // Error event.
        assertEquals(PasskeyLoginEvent.Error("No passkey was found for this account."), events.single())
    }
}
