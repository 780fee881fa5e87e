// Stands in for a missing part of the meeting SDK: the page logic of the web whiteboard dashboard, on the whiteboard page logic.
package us.zoom.proguard

import androidx.fragment.app.Fragment

abstract class WbBaseLogic<F : Fragment>(fragment: F, ui: CNoteUi) : WebLogic<F>(fragment, ui) {
    abstract fun getWbType(): Int

    override fun getWebWbType(): Int = getWbType()

    override fun getNewWebClient(): WebClient = BaseWebClient(this, mUi)

    override fun showLoadFailUI(errorType: String) { showErrorUI(errorType) }

    protected open fun showErrorUI(errorType: String) {}

    fun logDebug(msg: String) { logMessage(msg) }

    fun setLoadedUrl(url: String?) { setCurrentUrl(url) }

    fun setOriginUrl(url: String) { saveUrl(url) }

    /** A message from the page's script means the page is up: the spinner goes. */
    fun applyUiState(response: JsResponse?) {
        if (response != null) toggleProgressBar(false)
    }

    fun toggleProgressBar(show: Boolean) {
        (mUi as? ZMWbDashboardUI)?.setProgressVisible(show)
    }
}
