/*
 * Base activity that turns on edge-to-edge display before super.onCreate, injects its dependencies
 * through DiHolder after it, and reports each denied runtime permission to PermissionHandler.
 */
package us.zoom.component.clientbase.uicore.activity

import android.content.pm.PackageManager
import android.os.Bundle
import androidx.activity.enableEdgeToEdge
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.runtime.internal.StabilityInferred
import us.zoom.proguard.DiHolder
import us.zoom.proguard.PermissionHandler

@StabilityInferred(parameters = 0)
open class ZmBaseActivity :
    AppCompatActivity() {

    companion object {

        private const val TAG = "ZmBaseActivity"

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        enableEdgeToEdge()
        super.onCreate(savedInstanceState)
        DiHolder.instance.di.inject(this)
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // permissions and grantResults are parallel arrays, so index i pairs each permission with
        // its result; granted permissions are ignored.
        for ((i, permission) in permissions.withIndex()) {
            if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                PermissionHandler.instance.onPermissionDenied(permission)
            }
        }
    }

}
