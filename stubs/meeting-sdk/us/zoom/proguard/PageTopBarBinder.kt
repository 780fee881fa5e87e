// Stands in for a missing part of the meeting SDK: binds a list page's top bar to its config and host.
package us.zoom.proguard

import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import us.zoom.prism.topbar.ZMPrismDefaultTopBar

abstract class PageTopBarBinder<K, V : FilterItem<K>> {
    abstract fun getTopBarConfig(): TopBarConfig

    // The bar shows only where the host asks for it; its back action closes the page.
    fun bind(context: Fragment, topBar: ZMPrismDefaultTopBar?, pageFilterViewModel: FilterViewModel<V>?, listContentHost: ListContentHost) {
        topBar ?: return
        topBar.isVisible = listContentHost.shouldShowTopBar()
        val config = getTopBarConfig()
        if (config.titleResId != 0) topBar.setTitle(context.getString(config.titleResId))
        topBar.setActionListener(object : ZMPrismDefaultTopBar.ActionListener {
            override fun onBack() {
                (listContentHost as? TopBarHost)?.onDismiss()
            }
        })
    }
}
