// Stands in for a missing part of the meeting SDK: the plain view of a web whiteboard page: the web view, a spinner and an error line with a retry button.
package us.zoom.proguard

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.fragment.app.Fragment
import us.zoom.hybrid.protos.ZmHybridProtos
import us.zoom.hybrid.safeweb.core.ZmSafeWebView

open class WbPageUi(private val fragment: Fragment) : CNoteUi {
    private var root: FrameLayout? = null
    private var progress: ProgressBar? = null
    private var errorPanel: LinearLayout? = null
    private var errorText: TextView? = null
    private var retryButton: Button? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = inflater.context
        val frame = FrameLayout(context)
        progress = ProgressBar(context).also {
            frame.addView(it, FrameLayout.LayoutParams(-2, -2, Gravity.CENTER))
        }
        errorText = TextView(context)
        retryButton = Button(context).apply { setText(us.zoom.videomeetings.R.string.zm_btn_retry_h18) }
        errorPanel = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            gravity = Gravity.CENTER
            visibility = View.GONE
            addView(errorText)
            addView(retryButton)
            frame.addView(this, FrameLayout.LayoutParams(-1, -1))
        }
        root = frame
        return frame
    }

    override fun insertWebViewLayout(safeWebView: ZmSafeWebView?) {
        safeWebView ?: return
        root?.addView(safeWebView, 0, FrameLayout.LayoutParams(-1, -1))
    }

    override fun showErrorPage(param: ZmHybridProtos.ShowErrorPageParam, tryAgain: () -> Unit) {
        showError(true, "") { tryAgain() }
    }

    override fun dismiss() {
        (fragment as? androidx.fragment.app.DialogFragment)?.dismissAllowingStateLoss()
    }

    fun setProgressVisible(show: Boolean) { progress?.visibility = if (show) View.VISIBLE else View.GONE }

    protected fun showError(canRetry: Boolean, errorType: String, onRetry: (View) -> Unit) {
        val context = root?.context ?: return
        setProgressVisible(false)
        errorText?.text = context.getString(us.zoom.videomeetings.R.string.zm_wb_load_failed_h18, errorType)
        retryButton?.visibility = if (canRetry) View.VISIBLE else View.GONE
        retryButton?.setOnClickListener { onRetry(it) }
        errorPanel?.visibility = View.VISIBLE
    }

    protected fun hideError() { errorPanel?.visibility = View.GONE }
}
