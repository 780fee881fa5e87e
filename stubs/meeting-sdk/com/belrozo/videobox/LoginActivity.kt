// Stands in for a missing part of the meeting SDK: the sign-in screen that hosts the account entry
// (LoginViewFragment), passing it its launch arguments and the results of the screens it opens.
package com.belrozo.videobox

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.FrameLayout
import com.belrozo.videobox.login.fragment.LoginViewFragment
import us.zoom.proguard.ActivityLauncher
import us.zoom.uicommon.activity.ZMActivity
import us.zoom.videomeetings.R

class LoginActivity : ZMActivity() {
    private val loginView: LoginViewFragment?
        get() = supportFragmentManager.findFragmentById(R.id.fragment_container) as? LoginViewFragment

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(FrameLayout(this).apply { id = R.id.fragment_container })
        if (savedInstanceState == null) {
            val fragment = LoginViewFragment().apply { arguments = intent.extras }
            supportFragmentManager.beginTransaction().add(R.id.fragment_container, fragment).commitNow()
            intent.getBundleExtra(ARG_LOGIN_BUNDLE)?.let { fragment.setLoginCustomBundle(it) }
        }
    }

    @Deprecated("Results of the sign-in steps still come back this way")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (loginView?.onActivityResultForLogin(requestCode, resultCode, data) != true) {
            @Suppress("DEPRECATION")
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    companion object {
        const val ARG_LOGIN_BUNDLE = "login_bundle"

        @JvmStatic
        fun show(context: Context, prefillName: String?, loginBundle: Bundle?) {
            val intent = Intent(context, LoginActivity::class.java)
                .putExtra("prefill_name", prefillName)
                .putExtra(ARG_LOGIN_BUNDLE, loginBundle)
            ActivityLauncher.startActivity(context, intent)
        }
    }
}
