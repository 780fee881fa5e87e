// Stands in for a missing part of the meeting SDK: the web pages' shared settings holder; it runs the file chooser of the page that asked for it.
package us.zoom.proguard

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import androidx.fragment.app.Fragment

class ConfigProvider private constructor() {
    private var pending: ValueCallback<Array<Uri>>? = null

    // Opens the system chooser; the answer comes back through onActivityResult.
    fun handleFileChooser(fragment: Fragment, config: FileChooserConfig, callback: ValueCallback<Array<Uri>>?,
        params: WebChromeClient.FileChooserParams?) {
        pending?.onReceiveValue(null)
        pending = callback
        val intent = Intent(Intent.ACTION_GET_CONTENT).addCategory(Intent.CATEGORY_OPENABLE).setType(config.mimeType)
            .putExtra(Intent.EXTRA_ALLOW_MULTIPLE, config.allowMultiple || params?.mode == WebChromeClient.FileChooserParams.MODE_OPEN_MULTIPLE)
        @Suppress("DEPRECATION") fragment.startActivityForResult(Intent.createChooser(intent, null), REQUEST_FILE_CHOOSER)
    }

    fun onActivityResult(activity: Activity, requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode != REQUEST_FILE_CHOOSER) return
        fileChooserCallback(if (resultCode == Activity.RESULT_OK) chosenUris(data) else null)
    }

    // The files of a chooser's answer: several in its clip data, or one as its data.
    private fun chosenUris(data: Intent?): Array<Uri>? {
        val clip = data?.clipData
        if (clip != null) return Array(clip.itemCount) { clip.getItemAt(it).uri }
        return data?.data?.let { arrayOf(it) }
    }

    fun onRequestPermissionsResult(fragment: Fragment, requestCode: Int, permissions: Array<String>, grantResults: IntArray) {}

    // Hands the chosen files (or none) to the waiting page, once.
    fun fileChooserCallback(uris: Array<Uri>?) {
        pending?.onReceiveValue(uris)
        pending = null
    }

    // The themes a page is told about, as the JSON it reads.
    class WebTheme(private val name: String) {
        fun toJson(): String? = org.json.JSONObject().put("theme", name).toString()
    }

    val lightTheme = WebTheme("light")
    val darkTheme = WebTheme("dark")

    fun remove() {
        fileChooserCallback(null)
    }

    companion object {
        const val REQUEST_FILE_CHOOSER = 2001
        private val instance = ConfigProvider()

        @JvmStatic fun getInstance(): ConfigProvider = instance

        // The holder of the page being shown; there is one for all pages.
        @JvmStatic fun getCurrent(): ConfigProvider = instance
    }
}
