/*
 * Picks where the app goes at start-up. After showing the splash layout, it launches a version
 * request in the lifecycle scope without waiting for it, so navigation never waits on the network.
 * A flagged device gets a non-cancelable dialog and navigate is never called. Otherwise the login
 * state picks the main or login screen.
 */
package com.garrabex.features.ui.splash

import android.content.Intent
import android.os.Bundle
import android.provider.Settings
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import com.garrabex.core.AppBootstrap
import com.garrabex.core.remote.NetworkModule
import com.garrabex.features.R
import com.garrabex.features.ui.auth.LoginActivity
import com.garrabex.features.ui.main.MainActivity
import kotlinx.coroutines.launch
import app.update.EmulatorDetector
import com.garrabex.core.remote.SafeCall

class SplashActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash)

        lifecycleScope.launch {
            SafeCall.execute {
                NetworkModule.api.getAppVersion("android")
            }
        }

        // Checked after the request is launched, so the request still goes out on a flagged
        // device.
        if (EmulatorDetector.isDeviceSuspicious(this)) {
            showSecurityWarning()
            return
        }

        navigate()
    }

    private fun showSecurityWarning() {
        // looksLikeEmulator picks the wording and buttons. A flagged device that does not look
        // like an emulator gets the developer options text plus a settings button.
        val emu      = EmulatorDetector.looksLikeEmulator()
        val titleRes = if (emu) R.string.emulator_blocked_title   else R.string.developer_options_blocked_title
        val msgRes   = if (emu) R.string.emulator_blocked_message else R.string.developer_options_blocked_message
        val builder  = AlertDialog.Builder(this).setTitle(titleRes).setMessage(msgRes).setCancelable(false)

        if (emu) {
            builder.setPositiveButton(R.string.close_button) { _, _ -> finishAffinity() }
        } else {
            builder
                .setPositiveButton(R.string.developer_options_open_settings) { _, _ ->
                    runCatching { startActivity(Intent(Settings.ACTION_APPLICATION_DEVELOPMENT_SETTINGS)) }
                    finishAffinity()
                }
                .setNegativeButton(R.string.close_button) { _, _ -> finishAffinity() }
        }
        builder.show()
    }

    private fun navigate() {
        // Only the session's login state picks the target screen.
        val target = if (AppBootstrap.session.isLoggedIn()) MainActivity::class.java else LoginActivity::class.java
        val intent  = Intent(this, target)
        // Forward notification extras from the launching intent
        this.intent?.getStringExtra("notification_id")?.let { intent.putExtra("notification_id", it) }
        this.intent?.getStringExtra("click_url")?.let       { intent.putExtra("click_url", it) }
        startActivity(intent)
        // finish removes the splash, so Back from the next screen does not return here.
        finish()
    }
}
