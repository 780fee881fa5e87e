/*
 * Builds the shell for a multi-mode home tab: a shared layout with a top bar, a row of tab chips,
 * a cancel button and an optional filter button, plus a content layout that a subclass supplies
 * and that is inflated into a stub. onCreateView inflates the binding and the content, passes the
 * content to onInflateContent, fills the chips from getTabList() and selects defaultTabId. Chip
 * selections then reach onSelectTab. onViewCreated sets up the filter button, and onDestroyView
 * drops the binding.
 */
package us.zoom.feature.mmchat.uicomm.home

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.core.view.isVisible
import us.zoom.prism.chip.filter.ZMPrismChipFilterLayout
import us.zoom.prism.topbar.ZMPrismDefaultTopBar
import us.zoom.proguard.AppContextProvider
import us.zoom.proguard.BackEventListener
import us.zoom.proguard.FilterItem
import us.zoom.proguard.TabChipItem
import us.zoom.proguard.TabInfo
import us.zoom.videomeetings.databinding.LayoutZmMultiModeFragmentBinding

abstract class AbsMultiModeFragment<K, V : FilterItem<K>> : AbsHomeTabFragment<K, V>(),
    ZMPrismChipFilterLayout.OnChipFilterSelectListener {

    /**
     * Non-null only between onCreateView and onDestroyView; every access uses safe calls, so calls
     * outside that window do nothing.
     */
    protected var binding: LayoutZmMultiModeFragmentBinding? = null

    override fun getTopBar(): ZMPrismDefaultTopBar? = binding?.topBar?.viewTopBar

    protected open val defaultTabId: Int = 0

    protected open val showFilterBar: Boolean = false

    @get:LayoutRes
    protected abstract val contentLayout: Int

    abstract fun getTabList(): List<TabInfo>

    protected abstract fun onInflateContent(view: View)

    protected open val onBackEventListener: BackEventListener? = null

    protected fun closeCancelTopBar() {
        binding?.btnCancel?.isVisible = false
    }

    protected fun openCancelTopBar() {
        binding?.btnCancel?.isVisible = true
    }

    fun selectTab(tabId: Int) {
        binding?.tabLayout?.selectChipById(tabId)

    }

    fun selectTab(key: String) {
        binding?.tabLayout?.selectChipByKey(key)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        binding = LayoutZmMultiModeFragmentBinding.inflate(inflater, container, false)
        // Zero means there is no content layout, so the stub stays uninflated and onInflateContent
        // is never called.
        if (contentLayout != 0) {
            binding?.contentView?.run {
                layoutResource = contentLayout
                onInflateContent(inflate())
            }
        }
        binding?.tabLayout?.run {
            setOnChipFilterSelectListener(this@AbsMultiModeFragment)
            setData(getTabList().map { tab ->
                TabChipItem(tab).apply {
                    // The chip id is the tab id, so selectTab(tabId) and onSelectTab use the same
                    // ids that getTabList() declares.
                    setChipId(this.tab.id)
                    setLabel(AppContextProvider.getString(this.tab.titleRes))
                    setChipKey(this.tab.key)
                }
            })
            selectMenu(defaultTabId)
        }

        binding?.btnCancel?.setOnClickListener {
            onBackEventListener?.onBack()
        }

        return binding?.root
    }

    override fun onDestroyView() {
        // The binding is cleared before super runs, so getTopBar() already returns null during the
        // base teardown.
        binding = null
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        initSortMenu()
    }

    override fun onSelect(
        chip: ZMPrismChipFilterLayout.ChipItem, parent: ZMPrismChipFilterLayout
    ) {
        onSelectTab(chip.chipId)
    }

    protected abstract fun onSelectTab(id: Int)

    private fun initSortMenu() {
        if (!showFilterBar) {
            binding?.btnFilter?.isVisible = false
            return
        }
        // The filter button is shown only when shouldShowTopBar() returns false.
        val closeCancelTopBar = shouldShowTopBar()
        binding?.btnFilter?.run {
            isVisible = !closeCancelTopBar
            isCheckable = true
            setOnClickListener {
                // The button stays checked while the menu is open and the last callback unchecks
                // it; a picked item goes to the filter view model if there is one.
                isChecked = true
                showMenuList(
                    this,
                    getFilterViewModel()?.let { listOf(it.getMenuItems()) },
                    { getFilterViewModel()?.selectMenuItem(it) },
                    { isChecked = false },
                )
            }
        }
    }

}
