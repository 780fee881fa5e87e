package us.zoom.zimmsg.fragment

import android.app.Application
import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import com.belrozo.videobox.SimpleActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import us.zoom.zmsg.dialog.DownLoadFileUnTrustDialog

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ZmIMDialogsTest {

    @Test
    fun untrustedDownloadNamesTheFileAndHandsItBackOnlyWhenConfirmed() {
        val activity = Robolectric.buildActivity(SimpleActivity::class.java,
            Intent().putExtra(SimpleActivity.EXTRA_FRAGMENT, Fragment::class.java.name)).setup().get()
        val confirmed = mutableListOf<String?>()
        activity.supportFragmentManager.setFragmentResultListener(DownLoadFileUnTrustDialog.REQUEST_KEY, activity) { _, result ->
            confirmed += result.getString(DownLoadFileUnTrustDialog.ARG_FILE_NAME)
        }
        val dialog = ZmIMDownLoadFileUnTrustDialog().apply { arguments = bundleOf(DownLoadFileUnTrustDialog.ARG_FILE_NAME to "report.exe") }
        dialog.show(activity.supportFragmentManager, "untrusted")
        shadowOf(Looper.getMainLooper()).idle()

        val alert = dialog.dialog as AlertDialog
        assertTrue(alert.findViewById<TextView>(android.R.id.message)!!.text.toString().startsWith("report.exe"))
        alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(listOf("report.exe"), confirmed)
    }
}
