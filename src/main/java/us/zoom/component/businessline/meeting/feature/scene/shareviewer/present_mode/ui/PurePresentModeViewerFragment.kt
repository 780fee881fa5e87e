/*
 * Shows a present-mode share viewer by driving a presenter through the fragment's lifecycle. The
 * presenter is built lazily, with callbacks that point back to this fragment. onViewCreated
 * initializes the presenter and adds its content fragment to the container on first creation only.
 * It then starts three collectors that forward share subscription info and share notifications to
 * the presenter while the view is at least STARTED. onResume resumes the presenter and
 * onDestroyView releases it.
 */
package us.zoom.component.businessline.meeting.feature.scene.shareviewer.present_mode.ui

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle

import kotlinx.coroutines.launch

import us.zoom.component.businessline.meeting.feature.scene.shareviewer.present_mode.PurePresentModeInstance
import us.zoom.ktx.viewLifecycleOwnerOrNull
import us.zoom.proguard.ApiProvider
import us.zoom.proguard.CustomEvent
import us.zoom.proguard.PresentModeCallbacks
import us.zoom.proguard.PresentModePresenter
import us.zoom.proguard.SafeFragmentTransaction
import us.zoom.proguard.ShareSourceDi
import us.zoom.proguard.ZmLog
import us.zoom.proguard.startSafeTransaction
import us.zoom.videomeetings.databinding.PurePresentModeViewerLayoutBinding

class PurePresentModeViewerFragment : Fragment() {

    companion object {
        private const val TAG = "PurePresentModeViewerFragment"

        /**
         * Goes through getPresenter, which reads the lazy delegate, so the first call from
         * anywhere builds the instance.
         */
        internal val presenterOf = { target: PurePresentModeViewerFragment ->
            target.getPresenter()
        }

        internal val createInstance = { target: PurePresentModeViewerFragment ->
            PurePresentModeInstance(
                PresentModeViewerCallbacks(target)
            )
        }

        /**
         * Adds the presenter's content fragment to the view with the given id. It is called only
         * when there is no saved state, so a child fragment restored by the fragment manager is
         * not added a second time.
         */
        private val configureTransaction =
            { panelId: Int, target: PurePresentModeViewerFragment, transaction: SafeFragmentTransaction ->
                transaction.add(panelId, presenterOf.invoke(target).contentFragment())
            }
    }

    private fun getPresenter() = presenter

    private var binding: PurePresentModeViewerLayoutBinding? = null
    /**
     * NONE skips synchronization, so the first access must not race. The accesses shown here come
     * from lifecycle callbacks and lifecycleScope coroutines, which run on the main thread.
     */
    private val instance = lazy(LazyThreadSafetyMode.NONE) {
        createInstance.invoke(this)
    }
    /**
     * Delegating to a Lazy<PurePresentModeInstance> compiles only because that instance type is a
     * PresentModePresenter.
     */
    @get:JvmName("presenterLazy") private val presenter: PresentModePresenter by instance

    private fun initObservers() {
        ZmLog.e(TAG, "[initObservers]")
        // repeatOnLifecycle cancels collection when the view drops below STARTED and relaunches it
        // on the next start.
        viewLifecycleOwnerOrNull()?.lifecycleScope?.launch {
            viewLifecycleOwnerOrNull()?.lifecycle?.repeatOnLifecycle(Lifecycle.State.STARTED) {
                ShareSourceDi.states.shareSubscriptionInfoFlow()
                    .collect {
                        ZmLog.e(TAG, "[displayShareSubscriptionInfo] info:$it")
                        // The presenter is reset before each display, so every emitted info is
                        // shown starting from a reset presenter.
                        presenterOf.invoke(this@PurePresentModeViewerFragment).reset()
                        presenterOf.invoke(this@PurePresentModeViewerFragment).displayShareSubscriptionInfo(it)
                    }
            }
        }
        viewLifecycleOwnerOrNull()?.lifecycleScope?.launch {
            viewLifecycleOwnerOrNull()?.lifecycle?.repeatOnLifecycle(Lifecycle.State.STARTED) {
                ShareSourceDi.notifications.normalShareStartReceivingFlow()
                    .collect {
                        ZmLog.e(TAG, "[normalShareStartReceivingNotification]")
                        presenterOf.invoke(this@PurePresentModeViewerFragment).onNormalShareStartReceiving()
                    }
            }
        }
        viewLifecycleOwnerOrNull()?.lifecycleScope?.launch {
            viewLifecycleOwnerOrNull()?.lifecycle?.repeatOnLifecycle(Lifecycle.State.STARTED) {
                ShareSourceDi.notifications.normalShareSendingStatusChangedFlow()
                    .collect {
                        ZmLog.e(TAG, "[normalShareSendingStatusChangedNotification]")
                        presenterOf.invoke(this@PurePresentModeViewerFragment).onNormalShareSendingStatusChanged()
                    }
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false because the fragment manager attaches the returned root to the
        // container itself.
        return PurePresentModeViewerLayoutBinding.inflate(inflater, container, false)
            .also {
                this.binding = it
            }.root
    }

    override fun onDestroyView() {
        ZmLog.e(TAG, "[onDestroyView]")
        // The presenter is released before the binding is cleared and before the superclass tears
        // down the view.
        getPresenter().release()
        binding = null
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
        ZmLog.e(TAG, "[onResume]")
        getPresenter().resume()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        ZmLog.e(
            TAG,
            "[onViewCreated] savedInstanceState is null:${savedInstanceState == null}"
        )
        getPresenter().initialize()
        // A null bundle marks first creation. Nothing is added when the container view is absent.
        if (savedInstanceState == null) binding?.container?.run {
            val containerId = this.id
            this@PurePresentModeViewerFragment.startSafeTransaction {
                configureTransaction(containerId, this@PurePresentModeViewerFragment, this)
            }
        }

        // Collection starts only after initialize, so the first emission reaches an initialized
        // presenter.
        initObservers()
    }

    class PresentModeViewerCallbacks(private val fragment: PurePresentModeViewerFragment) :
        PresentModeCallbacks {

        /**
         * Starts false, and no shown code sets it.
         */
        override var enabled: Boolean = false

        override fun getPanelContext(
            containerCallback: () -> Unit,
            panelViewList: List<View>
        ): Context? = fragment.context

        override fun onClickGlobalArea(x: Float, y: Float) {
            ZmLog.e(TAG, "[onClickGlobalArea] at:($x, $y)")
            // Dispatches in the fragment's lifecycleScope rather than the view's, so a click event
            // outlives view destruction until the fragment is destroyed.
            ApiProvider.instance.getEventDispatcher().dispatch(
                fragment.lifecycleScope,
                CustomEvent.GlobalClick(x, y)
            )
        }
    }
}
