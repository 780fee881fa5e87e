/*
 * Adapts the shared unite page layout for the clinical notes web page. It stretches the scroll
 * area to full height, paints the web container white and sets header visibility from the fragment
 * arguments. It can also show an error page whose retry button runs an optional callback.
 * onShowPageLayout and onHidePageLayout toggle the web container through LayoutHelper.
 */
package us.zoom.clinical.notes.pt

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import us.zoom.hybrid.protos.ZmHybridProtos
import us.zoom.hybrid.safeweb.core.ZmSafeWebView
import us.zoom.prism.layout.ZMPrismScrollView
import us.zoom.proguard.ZmLog as AppLog
import us.zoom.proguard.LayoutHelper
import us.zoom.unite.logic.UniteLogicBase
import us.zoom.unite.logic.UniteLogicBuilder
import us.zoom.videomeetings.R

class CNotePtUi : UniteLogicBase<Fragment> {
    constructor(host: Fragment) : super(host)

    constructor(host: Fragment, builder: UniteLogicBuilder.UniteFragmentBuilder<Fragment>): super(host, builder)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val contentView = super.onCreateView(inflater, container, savedInstanceState)

        // Each lookup may find nothing in the inflated layout, so its adjustment is skipped when
        // the view is absent.
        val scrollRoot = contentView.findViewById<ZMPrismScrollView>(R.id.zm_zm_unite_scroll_root)
        scrollRoot?.let {
            it.setFillViewport(false)
            it.setAllowMatchParent(true)
        }

        val scrollRootFl = contentView.findViewById<View>(R.id.zm_zm_unite_scroll_root_fl)
        // The layout params are assigned back after the height change so the view picks up
        // MATCH_PARENT.
        scrollRootFl?.layoutParams?.let {
            it.height = ViewGroup.LayoutParams.MATCH_PARENT
            scrollRootFl.layoutParams = it
        }
        return contentView
    }

    fun hideErrorUI() {
        AppLog.e(TAG, "hideErrorUI")
        errorView?.visibility = View.GONE
    }

    /**
     * The error page title comes from a string resource, and errorCode is passed through
     * unchanged. With a null callback, tapping try again does nothing.
     */
    fun showErrorUI(errorCode: Int, tryAgainCallback: (() -> Unit)? = null) {
        AppLog.e(TAG, "showErrorUI errorCode=$errorCode")
        showErrorPage(
            ZmHybridProtos.ShowErrorPageParam.newBuilder()
                .setTitle(fragment.getString(R.string.zm_clinical_notes_error_page_title_919798))
                .setErrorCode(errorCode)
                .build()
        ) {
            invokeTryAgain(tryAgainCallback)
        }
    }

    private fun invokeTryAgain(tryAgainCallback: (() -> Unit)?) {
        tryAgainCallback?.invoke()
    }

    override fun insertWebViewLayout(safeWebView: ZmSafeWebView?) {
        super.insertWebViewLayout(safeWebView)

        webContainer?.setBackgroundResource(R.color.zm_white)
        safeWebView?.setBackgroundResource(R.color.zm_white)

        val arguments = fragment.getArguments()
        // Missing arguments count as visible; only arguments that CNotePtListLogic.ARGS reports as
        // hidden turn the header off.
        val visible = arguments == null || !CNotePtListLogic.ARGS.isViewHidden(arguments)

        setHeaderVisible(visible)
    }

    fun onShowPageLayout() {
        webContainer?.let {
            LayoutHelper.showLayout(it)
        }
    }

    fun onHidePageLayout() {
        webContainer?.let {
            LayoutHelper.hideLayout(it)
        }
    }

    companion object {
        private const val TAG = "ZmClinicalNotesPTUI"
    }
}
