/*
 * Shows a list of sign-in choices and hands the chosen one to the hosting ZmAuthActivity. onCreate
 * copies the fragment arguments into fields. onCreateView inflates the binding, sets up the
 * RecyclerView and then fills loginTypeItems from those fields. The adapter reads loginTypeItems
 * directly, and a tapped row's index is mapped back to its AuthTypeUI and passed to showLoginType.
 * While the view exists, the activity's setAxForPreviousFragment is set to false; onDestroyView
 * sets it back to true and drops the binding.
 */
package com.belrozo.videobox.login.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.accessibility.AccessibilityNodeInfo
import android.graphics.Rect
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.belrozo.videobox.login.ZmAuthActivity
import com.belrozo.videobox.login.model.AuthTypeUI
import com.belrozo.videobox.util.ZmLoginUtils
import us.zoom.prism.image.ZMPrismImageView
import us.zoom.prism.text.ZMPrismTextView
import us.zoom.proguard.StringUtils
import us.zoom.uicommon.fragment.ZMFragment
import us.zoom.videomeetings.R
import us.zoom.videomeetings.databinding.ZmFragmentLoginSelectorBinding

class ZmLoginSelectorFragment : ZMFragment() {

    /**
     * Filled from arguments in loadArguments. A missing key gives an empty string, and so does a
     * missing bundle, because the field then stays null.
     */
    private var loginAccount: String? = null
    /**
     * Chooses between the number-code row (value 11) and the one-time-passcode row (any other
     * value) in setupLoginTypes.
     */
    private var snsType = 102
    /**
     * Only passed to ZmLoginUtils.isLoginTypeSupported with the values 16, 4 and 8 to decide which
     * optional rows appear.
     */
    private var supportedLoginTypes = 0

    private var adapter: LoginTypeAdapter? = null

    // Constants
    private val countryCode = "+1"

    // Login type data class
    private data class LoginTypeItem(
        val loginType: AuthTypeUI,
        val title: String,
        val description: String,
        val iconRes: Int
    )

    /**
     * The adapter's data source. A row's position is its index here, so the order in which
     * setupLoginTypes adds items is the on-screen order.
     */
    private val loginTypeItems = mutableListOf<LoginTypeItem>()

    private var _binding: ZmFragmentLoginSelectorBinding? = null
    /**
     * Valid only from onCreateView until onDestroyView nulls _binding. Any access outside that
     * window throws.
     */
    private val binding: ZmFragmentLoginSelectorBinding
        get() = _binding!!

    // Spacing decoration for RecyclerView
    class SpacingItemDecoration(private val spacing: Int) : RecyclerView.ItemDecoration() {
        
        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            // The position can be RecyclerView.NO_POSITION (-1) for a view being removed; the > 0
            // test below then adds no offset.
            val position = parent.getChildAdapterPosition(view)
            // Add top margin to all items except the first one
            if (position > 0) {
                outRect.top = spacing
            }
        }
    }

    // Unified adapter for all login types
    private inner class LoginTypeAdapter : RecyclerView.Adapter<LoginTypeAdapter.LoginTypeViewHolder>() {
        
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LoginTypeViewHolder {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.zm_item_auth_type_choose, parent, false)
            // Accessibility services then report each row as a clickable Button rather than a
            // plain layout.
            view.accessibilityDelegate = ButtonAccessibilityDelegate()
            return LoginTypeViewHolder(view)
        }

        override fun onBindViewHolder(holder: LoginTypeViewHolder, position: Int) {
            if (position >= 0 && position < loginTypeItems.size) {
                val item = loginTypeItems[position]
                holder.bindItem(item)
                // The listener captures the index at bind time. onLoginTypeSelected checks it
                // against the list again before using it.
                holder.itemView.setOnClickListener {
                    onItemClicked(position, it)
                }
            }
        }

        override fun getItemCount(): Int = loginTypeItems.size

        private fun onItemClicked(position: Int, view: View) {
            onLoginTypeSelected(position)
        }

        inner class LoginTypeViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            private val indicatorView = itemView.findViewById<ZMPrismImageView>(R.id.indicator)
            private val titleView = itemView.findViewById<ZMPrismTextView>(R.id.titleView)
            private val descView = itemView.findViewById<ZMPrismTextView>(R.id.descView)

            fun bindItem(item: LoginTypeItem) {
                indicatorView?.setImageResource(item.iconRes)
                titleView?.text = item.title
                descView?.text = item.description

                // For example, title "A" with description "B" is read as "A B". A null or empty
                // description leaves just "A".
                val contentDescription = if (!StringUtils.isEmptyOrNull(item.description)) {
                    "${item.title} ${item.description}"
                } else {
                    item.title
                }
                itemView.contentDescription = contentDescription
            }
        }

        private inner class ButtonAccessibilityDelegate : View.AccessibilityDelegate() {
            override fun onInitializeAccessibilityNodeInfo(host: View, info: AccessibilityNodeInfo) {
                super.onInitializeAccessibilityNodeInfo(host, info)
                info.isClickable = true
                info.className = android.widget.Button::class.java.name
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        loadArguments()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = ZmFragmentLoginSelectorBinding.inflate(inflater, container, false)
        val view = binding.root
        
        // Returning true marks every touch that reaches the root as handled, so it is not reported
        // back to the parent as unconsumed.
        view.setOnTouchListener { _, _ ->
            // Consume all touch events on the root view
            true
        }
        
        if (activity is ZmAuthActivity) {
            (activity as ZmAuthActivity).setAxForPreviousFragment(false)
        }
        
        // initViews must run first so the adapter exists when setupLoginTypes calls
        // notifyDataSetChanged.
        initViews()
        setupLoginTypes()
        return view
    }
    
    override fun onDestroyView() {
        super.onDestroyView()
        if (activity is ZmAuthActivity) {
            (activity as ZmAuthActivity).setAxForPreviousFragment(true)
        }
        // Cleared after super so the views can be released; binding must not be read after this
        // point.
        _binding = null
    }

    private fun initViews() {
        // Set up RecyclerView
        val layoutManager = LinearLayoutManager(requireContext())
        binding.loginTypeList.layoutManager = layoutManager
        
        // Calculate spacing: 8dp between items
        val spacingPx = (8 * resources.displayMetrics.density).toInt()
        binding.loginTypeList.addItemDecoration(SpacingItemDecoration(spacingPx))
        
        // Set up adapter
        adapter = LoginTypeAdapter()
        binding.loginTypeList.adapter = adapter
    }

    private fun loadArguments() {
        // With no arguments bundle, the field defaults above stay in place.
        arguments?.let { args ->
            loginAccount = args.getString("login_account", "")
            snsType = args.getInt("login_sns_type", 102)
            supportedLoginTypes = args.getInt("support_login_type", 0)
        }
    }
    
    private fun onLoginTypeSelected(position: Int) {
        if (position >= 0 && position < loginTypeItems.size) {
            // The bounds check keeps a stale or out-of-range index from throwing.
            navigateToLoginType(loginTypeItems[position].loginType)
        }
    }

    private fun navigateToLoginType(loginType: AuthTypeUI) {
        // If the host is any other activity, a tap does nothing.
        if (activity is ZmAuthActivity) {
            (activity as ZmAuthActivity).showLoginType(loginType, false)
        }
    }

    /**
     * Runs on every onCreateView. Clearing first stops a recreated view from showing duplicate
     * rows. For example, snsType 11 with types 16 and 4 supported yields passkey, number code and
     * password, in that order.
     */
    private fun setupLoginTypes() {
        // Clear the list first
        loginTypeItems.clear()
        
        // Add Passkey option if supported
        if (ZmLoginUtils.isLoginTypeSupported(supportedLoginTypes, 16)) {
            loginTypeItems.add(LoginTypeItem(
                loginType = AuthTypeUI.PASSKEY_LOGIN,
                title = getString(R.string.zm_signin_choose_passkey_title_1001615),
                description = getString(R.string.zm_signin_choose_passkey_desc_1001615),
                iconRes = R.drawable.zm_icon_passkey
            ))
        }
        
        // Add Number Code option for sns type 11 if supported
        if (snsType == 11 && ZmLoginUtils.isLoginTypeSupported(supportedLoginTypes, 4)) {
            // Prefix account with the country code for display
            val formattedAccount = "$countryCode ${StringUtils.safeString(loginAccount)}"
            // The account is inserted with the "+1" prefix, for example "+1 abc" for the account
            // "abc".
            val maskedDescription = getString(
                R.string.zm_signin_choose_code_desc_1001615,
                formattedAccount
            )
            
            // This row and the one-time-passcode row both map to GENERAL_CODE_LOGIN. Their
            // opposite snsType tests mean at most one of them is ever added.
            loginTypeItems.add(LoginTypeItem(
                loginType = AuthTypeUI.GENERAL_CODE_LOGIN,
                title = getString(R.string.zm_signin_choose_code_title_1001615),
                description = maskedDescription,
                iconRes = R.drawable.zm_icon_number_code
            ))
        }
        
        // Add One-Time Passcode option instead for other sns types if supported
        if (snsType != 11 && ZmLoginUtils.isLoginTypeSupported(supportedLoginTypes, 8)) {
            // Shows the account without the country prefix.
            loginTypeItems.add(LoginTypeItem(
                loginType = AuthTypeUI.GENERAL_CODE_LOGIN,
                title = getString(R.string.zm_signin_choose_one_time_passcode_title_1142642),
                description = getString(R.string.zm_signin_one_time_passcode_code_sent_1142642, StringUtils.safeString(loginAccount)),
                iconRes = R.drawable.zm_icon_magic_code
            ))
        }
        
        // Add Enter Password option
        loginTypeItems.add(LoginTypeItem(
            loginType = AuthTypeUI.PASSWORD_LOGIN,
            title = getString(R.string.zm_signin_choose_passwd_title_1001615),
            description = getString(R.string.zm_signin_enter_password_916786),
            iconRes = R.drawable.zm_icon_passwd
        ))
        
        // Notify adapter that data changed
        adapter?.notifyDataSetChanged()
    }
}
