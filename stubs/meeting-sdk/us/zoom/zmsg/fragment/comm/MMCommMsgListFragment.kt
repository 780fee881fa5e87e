// Stands in for a missing part of the meeting SDK: the base of its message list screens (top bar, list, empty view, progress).
package us.zoom.zmsg.fragment.comm

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.StringRes
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import us.zoom.prism.topbar.ZMPrismDefaultTopBar
import us.zoom.proguard.IChatOption
import us.zoom.proguard.IMessageRepository
import us.zoom.proguard.IMessengerInst
import us.zoom.proguard.INavContext
import us.zoom.proguard.MsgListBinding
import us.zoom.proguard.TopBarConfig
import us.zoom.proguard.ZmMessageItem
import us.zoom.uicommon.fragment.ZMDialogFragment
import us.zoom.videomeetings.R
import us.zoom.zmsg.viewmodel.MMMessengerViewModel

abstract class MMCommMsgListFragment : ZMDialogFragment() {

    // Holds the screen that listens while it is resumed; the absent engine sends it no events.
    class EventListener {
        var host: MMCommMsgListFragment? = null
            private set

        fun register(fragment: MMCommMsgListFragment) { host = fragment }

        fun unregister() { host = null }
    }

    protected var binding: MsgListBinding? = null
    protected var emptyView: View? = null
    private var topBar: ZMPrismDefaultTopBar? = null

    protected val loadStateFlow = MutableStateFlow(false)
    protected val emptyStateFlow = MutableStateFlow(false)
    protected val eventListener = EventListener()
    protected val messengerViewModel by lazy { MMMessengerViewModel(getMessengerInst()) }

    @get:StringRes
    abstract val titleRes: Int

    abstract fun getFragmentName(): String
    open fun getEmptyLayoutId(): Int? = null
    open fun isBindingLegacy(): Boolean = false
    abstract fun getListType(): Int
    abstract fun getChatOption(): IChatOption
    abstract fun getMessengerInst(): IMessengerInst
    abstract fun getNavContext(): INavContext
    abstract fun getMessageRepository(): IMessageRepository?
    abstract fun getSessionId2(): String
    abstract fun getMessageList(): List<ZmMessageItem>
    abstract fun createListOptions(): TopBarConfig
    abstract fun setupTopBar(binding: MsgListBinding)

    fun setTopBar(bar: ZMPrismDefaultTopBar) { topBar = bar }

    // The first shown fragment of the activity that is of the given kind, such as an open sheet.
    fun getComponent(cls: Class<*>): Any? = activity?.supportFragmentManager?.fragments?.firstOrNull { cls.isInstance(it) }

    fun dismissFragment() = finishFragment(true)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val root = inflater.inflate(R.layout.zm_mm_comm_msg_list, container, false)
        val listBinding = MsgListBinding(root)
        binding = listBinding
        setupTopBar(listBinding)
        emptyView = getEmptyLayoutId()?.let { inflater.inflate(it, listBinding.emptyContainer, true) }
        return root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        topBar?.setTitle(createListOptions().titleResId.takeIf { it != 0 }?.let { getString(it) })
        topBar?.setActionListener(object : ZMPrismDefaultTopBar.ActionListener {
            override fun onBack() = dismissFragment()
        })
        viewLifecycleOwner.lifecycleScope.launch {
            loadStateFlow.collect { loading -> binding?.progress?.visibility = if (loading) View.VISIBLE else View.GONE }
        }
        viewLifecycleOwner.lifecycleScope.launch {
            emptyStateFlow.collect { empty ->
                binding?.emptyContainer?.visibility = if (empty) View.VISIBLE else View.GONE
                binding?.recyclerView?.visibility = if (empty) View.GONE else View.VISIBLE
            }
        }
    }

    override fun onDestroyView() {
        binding = null
        emptyView = null
        topBar = null
        super.onDestroyView()
    }
}
