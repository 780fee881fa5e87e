/*
 * Shows the present-mode viewer: it inflates a view binding, builds a PresentModeViewModel that
 * reaches the fragment's binding, host, context and navigator through provider lambdas, and feeds
 * three host state flows into that view model while the view is at least STARTED. The binding
 * exists only between onCreateView and onDestroyView, but the view model lasts until onDestroy.
 */
package us.zoom.component.businessline.meeting.feature.share.pressentmode.fragment

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.launch
import us.zoom.ktx.viewLifecycleOwnerOrNull
import us.zoom.proguard.PresentModeLifecycleEvent
import us.zoom.proguard.PresentModeNavigator
import us.zoom.proguard.PresentModeViewModel
import us.zoom.proguard.PresentModeViewerFactory
import us.zoom.proguard.PresentModeViewerHost
import us.zoom.videomeetings.databinding.PresentModeViewerFragmentBinding

class PresentModeViewerFragment(

) : BasePresentModeViewerFragment() {

    companion object {
        const val TAG = "PresentModeViewerFragment"

        fun create(): PresentModeViewerFactory = PresentModeViewerFragment()

    }

    /**
     * Built on first use without synchronization; the view model gets these providers rather than
     * the values themselves.
     */
    private val providers by lazy(LazyThreadSafetyMode.NONE) { ViewerProviders(this) }
    private val viewModel by lazy(LazyThreadSafetyMode.NONE) { PresentModeViewModel(providers) }
    private var binding: PresentModeViewerFragmentBinding? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val binding = PresentModeViewerFragmentBinding.inflate(inflater, container, false)
        this.binding = binding
        return binding.root
    }

    override fun onDestroy() {
        // Cleared only when the fragment is destroyed, so the view model outlives view recreation.
        viewModel.clear()
        super.onDestroy()
    }

    override fun onDestroyView() {
        // After this, bindingProvider returns null until a new view is inflated.
        binding = null
        super.onDestroyView()
    }

    override fun onResume() {
        presentModeHost?.dispatch(PresentModeLifecycleEvent.Resumed)
        super.onResume()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        presentModeHost?.dispatch(PresentModeLifecycleEvent.ViewCreated)
    }

    override fun initObservers() {
        // repeatOnLifecycle cancels each collection when the view drops below STARTED and restarts
        // it on return; each collect suspends, so each flow needs its own launch.
        val mainActiveState = Lifecycle.State.STARTED
        viewLifecycleOwnerOrNull?.lifecycleScope?.launch {
            // A null host or flow makes the block finish at once; it runs again on the next start.
            viewLifecycleOwnerOrNull?.lifecycle?.repeatOnLifecycle(mainActiveState) {
                presentModeHost?.mainGlStateFlow?.collect(viewModel::onMainGLRenderViewUiStateChanged)
            }
        }
        viewLifecycleOwnerOrNull?.lifecycleScope?.launch {
            viewLifecycleOwnerOrNull?.lifecycle?.repeatOnLifecycle(mainActiveState) {
                presentModeHost?.abovePanelStateFlow?.collect(viewModel::onAbovePanelUiStateChanged)
            }
        }
        viewLifecycleOwnerOrNull?.lifecycleScope?.launch {
            viewLifecycleOwnerOrNull?.lifecycle?.repeatOnLifecycle(mainActiveState) {
                presentModeHost?.shareUnitPositionFlow?.collect(viewModel::onShareUnitPositionChanged)
            }
        }
    }

    /**
     * Each lambda reads the fragment field when invoked, so callers always see its current value,
     * including null.
     */
    private class ViewerProviders(
        fragment: PresentModeViewerFragment
    ) : PresentModeViewModel.Providers {
        override var bindingProvider: () -> PresentModeViewerFragmentBinding? = { fragment.binding }
        override var hostProvider: () -> PresentModeViewerHost? = { fragment.presentModeHost }
        override var contextProvider: () -> Context? = { fragment.context }
        override var navigatorProvider: (() -> PresentModeNavigator?) = { fragment.navigator }
    }
}
