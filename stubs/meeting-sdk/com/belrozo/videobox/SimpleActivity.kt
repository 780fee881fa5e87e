// Stands in for a missing part of the meeting SDK: the common screen host, which shows one fragment by class name.
package com.belrozo.videobox

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.FrameLayout
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.Fragment
import us.zoom.proguard.BackPressHandler
import us.zoom.uicommon.activity.ZMActivity
import us.zoom.videomeetings.R

open class SimpleActivity : ZMActivity() {

    interface SimpleActivityCallback {
        fun onBackPressed(): Boolean
        fun onKeyboardOpen()
        fun onKeyboardClosed()
        fun onSearchRequested(): Boolean
        fun shouldHandleBack(): Boolean = true
        fun isFullScreenAllowed(): Boolean = true
        fun onZMTabGetPAAPNavigateLocate(): Int = 0
    }

    // A hosted page that may take the back press itself.
    interface HostedFragment {
        fun onBackPressed(): Boolean
    }

    // The same back hook under the name that pages implement.
    interface OnBackPressListener : HostedFragment

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(FrameLayout(this).apply { id = CONTAINER_ID })
        if (savedInstanceState == null) {
            val className = intent.getStringExtra(EXTRA_FRAGMENT) ?: return finish()
            val fragment = supportFragmentManager.fragmentFactory.instantiate(classLoader, className)
            fragment.arguments = intent.getBundleExtra(EXTRA_ARGS)
            supportFragmentManager.beginTransaction().add(CONTAINER_ID, fragment, className).commitNow()
        }
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                val fragment = supportFragmentManager.findFragmentById(CONTAINER_ID)
                if (fragment is SimpleActivityCallback && fragment.onBackPressed()) return
                if (fragment is HostedFragment && fragment.onBackPressed()) return
                if (fragment is BackPressHandler && fragment.onbackpressed()) return
                finish()
            }
        })
    }

    companion object {
        private val CONTAINER_ID = R.id.zm_simple_activity_container
        const val EXTRA_FRAGMENT = "fragmentClass"
        const val EXTRA_ARGS = "fragmentArguments"

        private fun intent(from: Activity, fragmentClass: String, args: Bundle?) =
            Intent(from, SimpleActivity::class.java)
                .putExtra(EXTRA_FRAGMENT, fragmentClass)
                .putExtra(EXTRA_ARGS, args)

        // A negative requestCode starts the screen without waiting for a result. The style,
        // flag and mode arguments ride along; this host shows every fragment the same way.
        @JvmStatic
        @JvmOverloads
        fun show(from: Activity, fragmentClass: String, args: Bundle?, requestCode: Int, style: Int = 0, flag: Boolean = false, mode: Int = 0) {
            val intent = intent(from, fragmentClass, args)
            if (requestCode >= 0) from.startActivityForResult(intent, requestCode) else from.startActivity(intent)
        }

        @JvmStatic
        fun show(from: Activity, fragmentClass: String, args: Bundle?, requestCode: Int, flag: Boolean, noAnimation: Boolean) {
            show(from, fragmentClass, args, requestCode)
            if (noAnimation) from.overridePendingTransition(0, 0)
        }

        @JvmStatic
        @JvmOverloads
        fun show(from: Fragment, fragmentClass: String, args: Bundle?, requestCode: Int, style: Int = 0, flag: Boolean = false, mode: Int = 0) {
            val intent = intent(from.requireActivity(), fragmentClass, args)
            if (requestCode >= 0) from.startActivityForResult(intent, requestCode) else from.startActivity(intent)
        }

        // The same, with the style and mode and no flag.
        @JvmStatic
        fun show(from: Fragment, fragmentClass: String, args: Bundle?, requestCode: Int, style: Int, mode: Int) =
            show(from, fragmentClass, args, requestCode, style, false, mode)

        @JvmStatic
        fun show(from: Fragment, fragmentClass: String, args: Bundle?, requestCode: Int, flag: Boolean, noAnimation: Boolean) {
            show(from, fragmentClass, args, requestCode)
            if (noAnimation) from.activity?.overridePendingTransition(0, 0)
        }
    }
}
