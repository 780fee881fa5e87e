// Stands in for a missing part of the meeting SDK: the fragment that hosts a navigation page (top bar, search, chips, the page's content fragment).
package us.zoom.android.navigation

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import us.zoom.proguard.BackPressListener
import us.zoom.proguard.GlobalSearchHandler
import us.zoom.proguard.NavigationContext
import us.zoom.proguard.NavigationFragmentHost
import us.zoom.proguard.NavigationHost
import us.zoom.proguard.NavigationSearchConfig
import us.zoom.proguard.NavigationTopBarHost
import us.zoom.proguard.NavigationUiState
import us.zoom.proguard.SearchCallback
import us.zoom.videomeetings.databinding.NavigationParentFragmentBinding

/**
 * When its view is created, it looks up its page in the process-wide host by the pageId argument
 * and adds the page's content fragment, tagged with that id, only when none is there yet. It then
 * connects the top bar's back button, avatar, assistant button and search to the host's callbacks.
 * Search goes to the child when it implements SearchCallback and to global search otherwise. If
 * the host or the page is missing, it returns early and leaves the bar unconnected.
 */
class ZmNavigationParentFragment : Fragment() {
    var isSearchMode = false
    private var binding: NavigationParentFragmentBinding? = null
    private var searchCallback: SearchCallback? = null

    fun getCurrentPageId(): String = requireArguments().getString(ARG_PAGE_ID).orEmpty()

    fun <T> withNavigationContext(block: (NavigationContext) -> T): T? = host()?.let { block(NavigationContext(it)) }

    private fun host(): NavigationHost? = ZmNavigationInternalViewModel.getInstance().host()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        NavigationParentFragmentBinding.inflate(inflater, container, false).also { binding = it }.root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val host = host() ?: return
        val binding = binding ?: return
        val pageId = getCurrentPageId()
        val page = host.pagesController().findPage(pageId) as? ZmNavigationPage ?: return
        page.pageInfo.topBar = binding.topBar
        binding.topBar.setTitle(page.item().config().title())
        binding.topBar.setNavigateBackEnabled(host.pagesController().canNavigateBack(pageId))

        val child = childFragmentManager.findFragmentByTag(pageId) ?: page.createFragment().also {
            childFragmentManager.beginTransaction().add(binding.fragmentContainer.id, it, pageId).commitNow()
        }
        binding.topBar.setOnNavigateBackListener(
            if (child is NavigationFragmentHost || child is NavigationTopBarHost || child is BackPressListener) {
                TopBarFallbackListener(page, host.callbacks, child)
            } else {
                TopBarBackListener(page, host.callbacks)
            }
        )

        // The header's avatar shows the signed-in user and opens the profile; its assistant button opens the assistant.
        host.callbacks.userInfoSource?.getUserName()?.let {
            binding.topBar.avatarView.setName(it, Color.DKGRAY)
            binding.topBar.avatarView.contentDescription = it
        }
        binding.topBar.avatarView.setOnClickListener { host.callbacks.actionListener?.onOpenProfile(pageId) }
        binding.topBar.aicButton.setOnClickListener { host.callbacks.actionListener?.onOpenAic(pageId) }

        val state = NavigationUiState(host, NavigationSearchConfig(false), host.binding())
        // A page without a search of its own hands the search bar to the global search.
        searchCallback = child as? SearchCallback ?: host.callbacks.globalSearchHandler?.let { GlobalSearch(it, pageId) }
        binding.topBar.searchBar.setOnSearchModeChangeListener(SearchModeListener(state, this, binding, searchCallback))
        searchCallback?.let { binding.topBar.searchBar.addTextChangedListener(SearchTextWatcher(it)) }

        binding.chipLayout.isVisible = binding.chipLayout.chips.isNotEmpty()
        binding.topBar.accessibilityDelegate = TraversalOrderDelegate(binding.chipLayout)
        binding.chipLayout.accessibilityDelegate = NavigationBarAccessibilityDelegate()

        // On a large landscape screen the tab bar sits level with the page's avatar.
        val tabBar = host.binding().navigationTabs
        tabletViewModel().ensureTabletLandscape(requireActivity()) {
            binding.topBar.addOnLayoutChangeListener(
                TabBarLayoutListener(tabBar, binding, state, tabBar.layoutParams as ConstraintLayout.LayoutParams,
                    binding.fragmentContainer.layoutParams as ViewGroup.MarginLayoutParams)
            )
        }

        host.userManager().loginLifecycle().addObserver(LoginStateObserver(this))
    }

    override fun onResume() {
        super.onResume()
        val topBar = binding?.topBar ?: return
        topBar.post { tabletViewModel().resumedAppBarBottomChanged(requireActivity(), topBar.bottom) }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    private fun tabletViewModel() = ViewModelProvider(requireActivity())[ZmNavigationTabletLandscapeUIViewModel::class.java]

    fun hideTitleAndTabs() {
        binding?.topBar?.titleView?.isVisible = false
    }

    fun showTitleAndTabs() {
        binding?.topBar?.titleView?.isVisible = true
    }

    /** Text left in the search bar, searched again when search mode starts. */
    fun getPendingSearch(): String? = binding?.topBar?.searchBar?.editText?.text?.toString()?.takeIf { it.isNotEmpty() }

    fun applySearch(text: String) {
        searchCallback?.onSearchTextChanged(text)
    }

    fun cancelSearch(text: String) {
        binding?.topBar?.searchBar?.editText?.text?.clear()
    }

    private class GlobalSearch(private val handler: GlobalSearchHandler, private val pageId: String) : SearchCallback {
        override fun onSearchBegin() = handler.onGlobalSearch(pageId)
        override fun onSearchTextChanged(text: CharSequence) {}
        override fun onSearchCancel() {}
    }

    companion object {
        private const val ARG_PAGE_ID = "pageId"

        fun newInstance(pageId: String): ZmNavigationParentFragment =
            ZmNavigationParentFragment().apply { arguments = Bundle().apply { putString(ARG_PAGE_ID, pageId) } }
    }
}
