/*
 * Shows a bottom sheet of submenu entries that arrive as a JSON array in the fragment arguments.
 * show packs the JSON, the menu key and the title into a bundle and adds the fragment at once.
 * onCreateView inflates the binding, sets up the divider, the cancel button, the title and the
 * expanded sheet, and then starts loading data. Once the view lifecycle is started, the JSON is
 * parsed on the IO dispatcher, entries without text or key are dropped, and the rest become
 * SummaryMenuItem rows in an ActionSheetAdapter. The binding exists only between onCreateView and
 * onDestroyView.
 */
package us.zoom.zmsg.chatapp.summary

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.withStarted
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import us.zoom.libtools.utils.launchInViewScope
import us.zoom.prism.bottomsheet.ZMPrismBottomSheetDialogFragment
import us.zoom.proguard.ActionSheetAdapter
import us.zoom.proguard.ActionSheetItem
import us.zoom.proguard.ZmLog
import us.zoom.videomeetings.R
import us.zoom.videomeetings.databinding.ZmAbsActionSheetBinding

class SummaryActionBottomSheetFragment : ZMPrismBottomSheetDialogFragment(), View.OnClickListener {

    companion object {

        private const val TAG = "SummaryActionBottomSheetFragment"

        private const val MENU_JSON_KEY = "menu_json_string"

        private const val MENU_KEY_KEY = "menu_key"

        private const val MENU_TITLE_KEY = "menu_title"

        @JvmStatic
        fun show(
            fragmentManager: FragmentManager,
            subMenuString: String,
            menuKey: String,
            menuTitle: String,
        ) {
            val simpleName = SummaryActionBottomSheetFragment::class.java.simpleName
            val fragment = SummaryActionBottomSheetFragment()
            fragment.arguments = bundleOf(
                MENU_JSON_KEY to subMenuString,
                MENU_KEY_KEY to menuKey,
                MENU_TITLE_KEY to menuTitle,
            )
            // showNow commits synchronously, so the sheet is added before show returns; the class
            // simple name is the tag.
            fragment.showNow(fragmentManager, simpleName)
        }
    }

    private var binding: ZmAbsActionSheetBinding? = null

    private lateinit var adapter: ActionSheetAdapter

    private fun requireBinding(): ZmAbsActionSheetBinding {
        // Throws if called before onCreateView or after onDestroyView, because binding is null
        // outside that window.
        return binding!!
    }

    private fun initData() {
        // Missing keys give empty strings, while missing arguments give null; both end up as an
        // empty list or an empty menu key later.
        val menuJson = arguments?.getString(MENU_JSON_KEY, "")
        val menuKey = arguments?.getString(MENU_KEY_KEY, "")
        val items = mutableListOf<ActionSheetItem>()

        val gson = Gson()

        launchInViewScope {
            // The withStarted block cannot suspend, so the parsing coroutine is launched from the
            // enclosing view scope once the view lifecycle reaches STARTED.
            viewLifecycleOwner.lifecycle.withStarted {
                launch {
                    addMenuItems(items, gson, menuJson, menuKey)
                }
            }
        }
    }

    private suspend fun addMenuItems(
        items: MutableList<ActionSheetItem>,
        gson: Gson,
        menuJson: String?,
        menuKey: String?
    ) {

        // Gson returns null for empty JSON, so the !! throws; that case and malformed JSON are
        // both caught, logged and turned into an empty list.
        val subMenus: List<SubMenu> = try {
            withContext(Dispatchers.IO) {
                gson.fromJson<List<SubMenu>?>(
                    menuJson,
                    object : TypeToken<List<SubMenu>>() {}.type
                )
            }!!
        } catch (e: Exception) {
            ZmLog.error(TAG, "parse json error =>", e.message)
            emptyList()
        }
        subMenus.forEach {
            // An entry with null or empty text or key is skipped, so a partial entry never becomes
            // a row.
            if(it.text.isNullOrEmpty() || it.key.isNullOrEmpty()) {
                return@forEach
            }
            items.add(SummaryMenuItem(it, gson, menuKey))
        }

        // The adapter is attached even when no entries survive, which leaves the sheet empty
        // except for the header and cancel button.
        adapter = ActionSheetAdapter(items, this@SummaryActionBottomSheetFragment)
        requireBinding().rvContent.adapter = adapter
    }

    private fun setupViews() {
        val decor = DividerItemDecoration(
            context,
            RecyclerView.VERTICAL
        )
        ContextCompat.getDrawable(requireContext(), R.drawable.zm_divider_line_decoration)?.let {
            decor.setDrawable(it)
        }
        requireBinding().rvContent.addItemDecoration(decor)

        requireBinding().btnCancel.setOnClickListener(this)

        val title = arguments?.getString(MENU_TITLE_KEY, "")
        requireBinding().tvHeader.apply {
            text = title
            // An absent or empty title hides the header instead of showing a blank row.
            visibility = if (title.isNullOrEmpty()) View.GONE else View.VISIBLE
        }

        dialog?.apply {
            setMode(4)
            behavior.apply {
                // With collapsing skipped, the sheet goes straight from expanded to hidden when it
                // is dragged down.
                skipCollapsed = true
                state = BottomSheetBehavior.STATE_EXPANDED
                // set height to half screen height
                peekHeight =
                    (resources.displayMetrics.heightPixels / 2.0).toInt()
            }
        }
    }

    override fun onClick(v: View?) {
        if (v?.id == R.id.btnCancel) {
            dismiss()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = ZmAbsActionSheetBinding.inflate(inflater, container, false)
        setupViews()
        initData()
        return requireBinding().root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing the binding releases the destroyed view; requireBinding throws from this point
        // on.
        binding = null
    }

}
