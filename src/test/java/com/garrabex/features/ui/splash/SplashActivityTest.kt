/*
 * Checks where the splash screen sends the user. With no one signed in it opens login. When the
 * emulator check flags the device it opens nothing and shows a blocking dialog. A system property
 * switches the emulator check, and every test leaves it turned off afterwards.
 */
package com.garrabex.features.ui.splash

import androidx.appcompat.app.AlertDialog
import com.garrabex.features.R
import com.garrabex.features.ui.auth.LoginActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowBuild
import org.robolectric.shadows.ShadowDialog
import testsupport.TestBackend

@RunWith(RobolectricTestRunner::class)
class SplashActivityTest {
    companion object {
        /**
         * One backend for the whole class, started before the first test.
         */
        @JvmStatic @BeforeClass fun backend() { TestBackend.start() }
    }

    /**
     * Turns the emulator check off after every test, so the property set in the refusal test
     * cannot block later splash starts in the same JVM.
     */
    @After fun checkBackOn() { System.setProperty("rio.emulatorCheckDisabled", "true") }

    @Test fun startsOnTheLoginScreenWhenNobodyIsSignedIn() {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        // The splash screen starts login during setup, and nextStartedActivity reads that recorded
        // start.
        assertEquals(LoginActivity::class.java.name, shadowOf(splash).nextStartedActivity.component?.className)
    }

    @Test fun refusesADeviceThatTheEmulatorCheckFlags() {
        // The check is turned on only here, and the fingerprint set next is one this test expects
        // the check to flag.
        System.setProperty("rio.emulatorCheckDisabled", "false")
        ShadowBuild.setFingerprint("generic/sdk_gphone64/emu64:15/AE3A/1:user/release-keys")
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals(splash.getString(R.string.emulator_blocked_title), dialog.findViewById<android.widget.TextView>(androidx.appcompat.R.id.alertTitle)?.text?.toString())
        // No started activity means the dialog stops the app before login or any other screen.
        assertNull(shadowOf(splash).nextStartedActivity)
    }
}
