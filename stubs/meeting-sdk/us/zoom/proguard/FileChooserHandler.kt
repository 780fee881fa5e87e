// Stands in for a missing part of the meeting SDK: a page that opens the file chooser for its web view and takes the chosen files.
package us.zoom.proguard

import android.net.Uri
import android.webkit.ValueCallback
import android.webkit.WebChromeClient

interface FileChooserHandler {
    fun fileChooserCallback(uriArray: Array<Uri>?)
    fun handleFileChooser(valueCallback: ValueCallback<Array<Uri>>?, fileChooserParams: WebChromeClient.FileChooserParams?)
}
