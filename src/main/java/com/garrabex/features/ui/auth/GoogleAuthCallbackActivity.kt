/*
 * Handles the deep link that returns from Google sign-in. The token is accepted only while a
 * sign-in is marked pending in the shared session manager, and that flag is reset on every link.
 * The backend tokens are stored first, so the profile request that follows can use them. If the
 * profile cannot be loaded, or device registration is refused with 403, the session is cleared and
 * the user goes back to the login screen. Otherwise the profile fields are saved, the login is
 * logged, and the main screen opens while the task's whole back stack is closed.
 */
package com.garrabex.features.ui.auth

import android.content.Intent
import android.os.Bundle
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import com.garrabex.core.remote.DeviceRegistrar
import com.garrabex.core.remote.NetworkModule
import com.garrabex.features.R
import com.garrabex.features.ui.main.MainActivity
import kotlinx.coroutines.launch
import com.garrabex.core.remote.ApiResult
import com.garrabex.core.remote.safeCall

class GoogleAuthCallbackActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Recoit le deep link de retour de l'authentification Google.
        handleIntent(intent)
    }

    private fun handleIntent(intent: Intent) {
        val uri = intent.data
        val token = uri?.getQueryParameter("token")
        // The error value is used only as the message text when the link is refused.
        val error = uri?.getQueryParameter("error")
        // Only the answer to a sign-in this app started counts; a link opened by anyone else is refused.
        val started = NetworkModule.sessionManager.isGoogleSignInPending
        // Reset before the check so each pending sign-in accepts at most one callback, whether
        // that callback succeeds or fails.
        NetworkModule.sessionManager.isGoogleSignInPending = false

        // A missing token and an unsolicited link both end here, even if the link carries a token.
        if (token.isNullOrEmpty() || !started) {
            val msg = error ?: getString(R.string.google_auth_failed)
            Toast.makeText(this, msg, Toast.LENGTH_LONG).show()
            startActivity(Intent(this, LoginActivity::class.java))
            finish()
            return
        }

        // 1. Persister les jetons backend renvoyes par l'API
        NetworkModule.sessionManager.accessToken = token
        // If the link has no refreshToken parameter, null is stored.
        NetworkModule.sessionManager.refreshToken = uri?.getQueryParameter("refreshToken")

        // 2. Completer l'etat local et metier avant d'ouvrir la navigation principale
        lifecycleScope.launch {
            // The safe cast turns every non-success result from safeCall into null, so all
            // failures take the branch below.
            val profile = (safeCall { NetworkModule.api.getProfile() }
                    as? ApiResult.Success)?.data

            if (profile == null) {
                // Token absent, expire ou invalide: aucune navigation vers l'ecran principal.
                NetworkModule.sessionManager.clearSession()
                Toast.makeText(
                    this@GoogleAuthCallbackActivity,
                    R.string.google_auth_failed,
                    Toast.LENGTH_LONG
                ).show()
                startActivity(Intent(this@GoogleAuthCallbackActivity, LoginActivity::class.java))
                finish()
                return@launch
            }
            NetworkModule.sessionManager.userName = profile.fullName
            NetworkModule.sessionManager.userEmail = profile.email
            NetworkModule.sessionManager.userPhone = profile.phoneNumber
            NetworkModule.activityLog.log("login")
            val deviceResult = DeviceRegistrar.registerDevice(this@GoogleAuthCallbackActivity)
            // Only a 403 cancels the session; any other registration error still lets the user in
            // and passes its message to the main screen as an extra.
            if (deviceResult is ApiResult.ApiResultError && deviceResult.code == 403) {
                NetworkModule.sessionManager.clearSession()
                Toast.makeText(
                    this@GoogleAuthCallbackActivity,
                    deviceResult.message,
                    Toast.LENGTH_LONG
                ).show()
                startActivity(Intent(this@GoogleAuthCallbackActivity, LoginActivity::class.java))
                finish()
                return@launch
            }
            val mainIntent = Intent(this@GoogleAuthCallbackActivity, MainActivity::class.java)
            if (deviceResult is ApiResult.ApiResultError) {
                mainIntent.putExtra("extra_device_error", deviceResult.message)
            }
            startActivity(mainIntent)

            // 3. Detruire cette activite et tout l'historique de navigation
            finishAffinity()
        }
    }
}
