// Stands in for a missing part of the meeting SDK: after a first sign-in, asks for the permissions the meetings
// use, then opens the home screen.
package com.belrozo.videobox

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.core.app.ActivityCompat
import us.zoom.proguard.ActivityLauncher
import us.zoom.proguard.ErrorTipUtil
import us.zoom.uicommon.activity.ZMActivity

class PermissionGuideActivity : ZMActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val permissions = intent.getStringArrayExtra(ARG_PERMISSIONS).orEmpty()
        if (permissions.isEmpty()) done() else if (savedInstanceState == null) ActivityCompat.requestPermissions(this, permissions, REQUEST)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == REQUEST) done()
    }

    private fun done() {
        ErrorTipUtil.launchHome(this, false)
        finish()
    }

    companion object {
        private const val ARG_PERMISSIONS = "permissions"
        private const val REQUEST = 1001

        @JvmStatic
        fun show(context: Context, permissions: Array<String>, title: String?, message: String?, source: String?) {
            ActivityLauncher.startActivity(context, Intent(context, PermissionGuideActivity::class.java).putExtra(ARG_PERMISSIONS, permissions))
        }
    }
}
