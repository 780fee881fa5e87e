// Stands in for a missing part of the meeting SDK: the page logic of the network diagnostics web page.
package us.zoom.proguard

import androidx.fragment.app.Fragment
import us.zoom.hybrid.protos.ZmHybridProtos
import us.zoom.unite.logic.AbstractUniteLogic
import us.zoom.unite.logic.UniteFragmentLogic
import us.zoom.unite.logic.UniteLogicBase

class NetworkDiagnosticLogic(fragment: Fragment) : UniteFragmentLogic<Fragment>(fragment, UniteLogicBase(fragment)) {
    override fun createJsClient(): JsClient =
        JsClientFactory.newBuilder().setWebViewWrapper(safeWebViewWrapper).setFragment(mAttachedFragment).getClient()

    override fun getNewWebClient(): WebClient = AbstractUniteLogic.UniteWebClient(this, mUi)

    override fun getUniteName(): String = "NetworkDiagnostic"

    override fun executeBusinessForNavigate() {
        createAndInitWebViewLayout()
        uniteViewModel.navigate(
            ZmHybridProtos.NavigateParam.newBuilder().setUrl(UniteConfig.UniteConfigHolder.NETWORK_DIAGNOSTIC.getUrl()).build()
        )
    }
}
