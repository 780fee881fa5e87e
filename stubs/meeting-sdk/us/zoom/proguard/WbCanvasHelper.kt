// Stands in for a missing part of the meeting SDK: the web whiteboard canvas's helper: permission results and file export (shared through the system share sheet).
package us.zoom.proguard

import android.content.Intent
import android.net.Uri
import androidx.fragment.app.Fragment
import java.io.File

object WbCanvasHelper {
    private var fragment: Fragment? = null

    fun attach(fragment: Fragment) { this.fragment = fragment }

    fun release() { fragment = null }

    /** The canvas asks for no permission itself: every result is left to the page. */
    fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray): Boolean = false

    fun createExportFile(fragment: Fragment, data: ByteArray, fileName: String, type: Int): ExportFile {
        val file = File(fragment.requireContext().cacheDir, File(fileName).name)
        file.writeBytes(data)
        return ExportFile(file)
    }

    class ExportFile(val file: File) {
        fun export(fragment: Fragment) {
            val send = Intent(Intent.ACTION_SEND).setType("*/*").putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file))
            fragment.startActivity(Intent.createChooser(send, file.name))
        }
    }
}
