// Stands in for a missing part of the meeting SDK: the base of an app's web page shown in a dialog fragment: its view, web view container, view models and the page's web-client hooks.
package us.zoom.proguard

import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.lifecycle.ViewModelProvider
import us.zoom.uicommon.fragment.ZMDialogFragment
import us.zoom.videomeetings.R
import us.zoom.zapp.data.ZappAppInst

abstract class ZappBaseUI(
    @JvmField protected val mFragment: ZMDialogFragment,
    @JvmField protected val mAppInst: ZappAppInst,
) {
    // The page's web-view side: who handles the file chooser and the page's loads.
    class ZappImpl {
        var fileChooserHandler: FileChooserHandler? = null
        var webClientDelegate: SafeWebClientDelegate? = null
        var active = false
    }

    @JvmField protected var mProvider: ViewModelProvider? = null
    @JvmField protected var mZappImpl: ZappImpl? = null
    @JvmField protected var mContainerManager: ZappContainerManager? = null
    private var root: View? = null

    // 1: the page fills its dialog.
    protected abstract fun getContentType(): Int

    protected abstract fun onCloseRequested()

    fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.zm_zapp_sidecar, container, false)
        root = view
        mZappImpl = ZappImpl()
        initContainer()
        attachViewModelProvider(ViewModelProvider(mFragment))
        onViewCreated(view, savedInstanceState)
        return view
    }

    // Makes the web view anew in the page's container, with the page's clients.
    protected fun initContainer() {
        val manager = mContainerManager ?: ZappContainerManager(root?.findViewById(R.id.zm_zapp_container)).also { mContainerManager = it }
        val webView = manager.init() ?: return
        webView.webViewClient = object : WebViewClient() {
            override fun onPageStarted(view: WebView, url: String, favicon: Bitmap?) {
                mZappImpl?.webClientDelegate?.onPageStart(view, url, favicon)
            }
        }
        webView.webChromeClient = object : WebChromeClient() {
            override fun onShowFileChooser(view: WebView?, callback: android.webkit.ValueCallback<Array<android.net.Uri>>?,
                params: FileChooserParams?): Boolean {
                val handler = mZappImpl?.fileChooserHandler ?: return false
                handler.handleFileChooser(callback, params)
                return true
            }
        }
    }

    protected open fun onViewCreated(view: View, savedInstanceState: Bundle?) {}

    protected open fun onStart() {}

    protected open fun attachViewModelProvider(provider: ViewModelProvider) {
        mProvider = provider
    }

    protected open fun detachViewModelProvider(provider: ViewModelProvider) {
        mProvider = null
    }

    open fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {}

    open fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {}

    open fun onPause() {}

    open fun onResume() {}

    open fun onDestroy() {
        mProvider?.let { detachViewModelProvider(it) }
        mContainerManager?.release()
    }

    fun start() = onStart()

    fun requestClose() = onCloseRequested()
}
