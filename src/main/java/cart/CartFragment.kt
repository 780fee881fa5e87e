/*
 * Shows the signed-in user's cart with billing and address fields, and runs coupon checks and
 * checkout against the remote API. Each network call runs in the view's lifecycle scope through
 * SafeCall. Cart results go to renderCart, which stores the cart and redraws the list, the order
 * summary and the totals. applyCoupon validates a code against the stored cart and keeps the code
 * and discount for checkout. Every loadCart clears that coupon state, so pull-to-refresh, resuming
 * the fragment or removing an item drops an applied coupon. placeOrder saves the address, then
 * checks out and opens the payment or result screen.
 */
package cart

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import app.ui.binding.CartBinding
import com.garrabex.core.data.model.Cart
import com.garrabex.core.data.model.CartItem
import com.garrabex.core.data.model.CartItemForCoupon
import com.garrabex.core.data.model.CheckoutRequest
import com.garrabex.core.data.model.OrderSummary
import com.garrabex.core.data.model.UpdateCartItemRequest
import com.garrabex.core.data.model.UserAddress
import com.garrabex.core.data.model.ValidateCouponRequest
import com.garrabex.core.remote.NetworkModule
import com.garrabex.features.R
import com.garrabex.features.ui.commerce.PaymentActivity
import com.garrabex.features.ui.commerce.PaymentResultActivity
import com.garrabex.features.ui.commerce.ProductsActivity
import kotlinx.coroutines.launch
import com.garrabex.core.remote.ApiResult
import com.garrabex.core.remote.SafeCall

class CartFragment : Fragment() {

    private var _binding: CartBinding? = null
    /**
     * Only valid between onCreateView and onDestroyView; reading it outside that window throws.
     */
    private val binding get() = _binding!!
    private lateinit var adapter: CartAdapter
    /**
     * Last cart passed to renderCart; it becomes null again after a failed load, and applyCoupon
     * does nothing while it is null.
     */
    private var cart: Cart? = null
    /**
     * Sent with checkout; it is set only by a valid coupon response and is null otherwise.
     */
    private var appliedCoupon: String? = null
    /**
     * Added to the cart's own discount in renderCart; 0.0 means no coupon.
     */
    private var couponDiscount = 0.0

    /**
     * Dropdown choices; the first entry is the default country, and a saved address country is
     * used only if it appears here.
     */
    private val countries = listOf("India", "United States", "United Kingdom", "Australia",
        "United Arab Emirates", "Singapore")

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = CartBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, including a return from the payment screens, so totals are
        // refetched and any coupon is cleared.
        loadCart()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Item callbacks from the list lead straight to network calls whose results redraw the
        // cart.
        adapter = CartAdapter(
            onRemove = { removeItem(it) },
            onQuantityChanged = { item, qty -> updateItemQuantity(item, qty) }
        )
        binding.cartRecyclerView.layoutManager = LinearLayoutManager(requireContext())
        binding.cartRecyclerView.adapter = adapter

        binding.swipeRefresh.setOnRefreshListener { loadCart() }
        binding.swipeRefresh.setColorSchemeResources(R.color.rio_primary, R.color.rio_primary_dark)

        binding.browseProductsButton.setOnClickListener {
            startActivity(Intent(requireContext(), ProductsActivity::class.java))
        }

        binding.applyCouponButton.setOnClickListener { applyCoupon() }
        binding.checkoutButton.setOnClickListener { placeOrder() }

        binding.countryInput.setAdapter(
            ArrayAdapter(requireContext(), android.R.layout.simple_list_item_1, countries)
        )
        // The default is set only when the field is empty, so existing text is kept; passing false
        // stops the dropdown from filtering and popping up.
        if (binding.countryInput.text.isNullOrBlank()) {
            binding.countryInput.setText(countries[0], false)
        }

        // Profile data is filled in synchronously; loadAddress finishes later and can then
        // overwrite the address fields.
        prefillFields()
        loadCart()
        loadAddress()
    }

    private fun loadCart() {
        binding.loadingProgress.visibility = View.VISIBLE
        // Reloading the cart drops any applied coupon.
        appliedCoupon = null
        couponDiscount = 0.0
        binding.couponMessageText.visibility = View.GONE

        // Coroutines in the view lifecycle scope are cancelled when the view is destroyed, so the
        // binding accesses below happen only while the view exists.
        viewLifecycleOwner.lifecycleScope.launch {
            val result: ApiResult<Cart?> = SafeCall.call { NetworkModule.api.getCart() }
            // Both spinners are hidden whatever the outcome.
            binding.loadingProgress.visibility = View.GONE
            binding.swipeRefresh.isRefreshing = false
            when (result) {
                is ApiResult.Success -> renderCart(result.data)
                is ApiResult.ApiResultError -> renderCart(null)
                ApiResult.Loading -> {}
            }
        }
    }

    /**
     * The server returns the updated cart, which is drawn directly; on failure the cart shown
     * stays as last rendered and the error text appears.
     */
    private fun updateItemQuantity(item: CartItem, qty: Int) {
        viewLifecycleOwner.lifecycleScope.launch {
            val result: ApiResult<Cart?> = SafeCall.call {
                NetworkModule.api.updateCartItem(item.id, UpdateCartItemRequest(qty))
            }
            when (result) {
                is ApiResult.Success -> renderCart(result.data)
                is ApiResult.ApiResultError -> {
                    binding.errorText.text = result.message
                    binding.errorText.visibility = View.VISIBLE
                }
                ApiResult.Loading -> {}
            }
        }
    }

    private fun removeItem(item: CartItem) {
        viewLifecycleOwner.lifecycleScope.launch {
            // The removal result is ignored; the cart is reloaded either way, which also drops any
            // applied coupon.
            SafeCall.call { NetworkModule.api.removeCartItem(item.id) }
            loadCart()
        }
    }

    private fun prefillFields() {
        val session = NetworkModule.sessionManager
        // The name is split at the first space only, so "Ana Maria Lopez" gives "Ana" and "Maria
        // Lopez"; a missing name yields [""], leaving both fields empty.
        val parts = (session.userName ?: "").trim().split(" ", limit = 2)
        // Each field is filled only while blank, so text the user has typed is kept.
        if (binding.firstNameInput.text.isNullOrBlank()) binding.firstNameInput.setText(parts.getOrNull(0) ?: "")
        if (binding.lastNameInput.text.isNullOrBlank()) binding.lastNameInput.setText(parts.getOrNull(1) ?: "")
        if (binding.emailInput.text.isNullOrBlank()) binding.emailInput.setText(session.userEmail ?: "")
        if (binding.phoneInput.text.isNullOrBlank()) binding.phoneInput.setText(session.userPhone ?: "")
    }

    private fun loadAddress() {
        viewLifecycleOwner.lifecycleScope.launch {
            val result: ApiResult<UserAddress?> = SafeCall.call { NetworkModule.api.getAddress() }
            // A failed call or a null address leaves the fields as they are; only non-blank values
            // overwrite them.
            if (result is ApiResult.Success && result.data != null) {
                val address = result.data
                if (!address.addressLine.isNullOrBlank()) binding.addressInput.setText(address.addressLine)
                if (!address.city.isNullOrBlank()) binding.cityInput.setText(address.city)
                if (!address.state.isNullOrBlank()) binding.stateInput.setText(address.state)
                if (!address.pinCode.isNullOrBlank()) binding.pinCodeInput.setText(address.pinCode)
                if (!address.country.isNullOrBlank() && address.country in countries) {
                    binding.countryInput.setText(address.country, false)
                }
            }
        }
    }

    private fun renderCart(cart: Cart?) {
        // Stored before the null check, so a failed load also disables applying a coupon.
        this.cart = cart
        val items = cart?.items.orEmpty()
        adapter.submitList(items)

        val empty = items.isEmpty()
        binding.emptyState.isVisible = empty
        binding.contentContainer.isVisible = !empty
        // With a null cart the summary texts keep their old values but stay hidden, because the
        // content container was just hidden.
        if (cart == null) return

        // The suffix gives "1 item" and "2 items".
        binding.itemCountText.text = getString(R.string.item_count_format, items.size, if (items.size > 1) "s" else "")

        // Only "USD" gets "$" and hides the GSTIN field; any other currency, null included, gets
        // "₹".
        val cs = if (cart.currency == "USD") "$" else "₹"
        binding.gstinLayout.isVisible = cart.currency != "USD"

        // Rows are rebuilt on each render; clearing first stops duplicates when a coupon or
        // quantity change redraws the cart.
        binding.orderItemsContainer.removeAllViews()
        items.forEach { item ->
            val row = TextView(requireContext()).apply {
                // toInt truncates, so 499.99 shows as 499; when the name is null, the product id
                // is shown.
                text = "${item.productName ?: item.productId}   $cs${item.price.toInt()}"
                textSize = 13f
                setTextColor(requireContext().getColor(R.color.rio_text_primary))
                setPadding(0, 6, 0, 6)
            }
            binding.orderItemsContainer.addView(row)
        }

        val totalDiscount = cart.discount + couponDiscount
        // For example, a total of 1000, a cart discount of 100 and a coupon discount of 50 give
        // 850 payable; discounts above the total clamp it to 0.
        val payable = (cart.total - totalDiscount).coerceAtLeast(0.0)
        binding.subtotalText.text = "Subtotal:  $cs${cart.total.toInt()}"

        if (totalDiscount > 0) {
            binding.discountText.text = getString(R.string.cart_discount_format, cs, totalDiscount.toInt().toString())
            binding.discountText.isVisible = true
        } else {
            binding.discountText.isVisible = false
        }

        binding.totalText.text = getString(R.string.cart_total_format, cs, payable.toInt().toString())
        binding.checkoutButton.text = getString(R.string.proceed_to_pay_format, cs, payable.toInt().toString())
        // Checkout is blocked while any item is unavailable.
        binding.checkoutButton.isEnabled = items.all { it.isAvailable }
    }

    private fun applyCoupon() {
        val code = binding.couponInput.text?.toString()?.trim()
        if (code.isNullOrBlank()) return
        // A blank code or no loaded cart makes the tap do nothing.
        val cart = cart ?: return
        // Each item is sent with its product id and price; the other two fields are sent as 0 and
        // an empty array.
        val couponItems = cart.items.orEmpty().map {
            CartItemForCoupon(it.productId, 0, longArrayOf(), it.price)
        }
        viewLifecycleOwner.lifecycleScope.launch {
            val result = SafeCall.call {
                // A cart without a currency is validated as "INR".
                NetworkModule.api.validateCoupon(ValidateCouponRequest(code, cart.currency ?: "INR", couponItems))
            }
            when (result) {
                is ApiResult.Success -> if (result.data != null) {
                    val r = result.data
                    // The server's message takes priority; the fallback text depends on validity.
                    binding.couponMessageText.text = r.message
                        ?: if (r.isValid) "Coupon applied!" else "Coupon not valid."
                    binding.couponMessageText.isVisible = true
                    // An invalid code leaves any earlier coupon in place; a valid one redraws the
                    // cart captured when the button was tapped, so totals include the new
                    // discount.
                    if (r.isValid) {
                        appliedCoupon = code
                        couponDiscount = r.calculatedDiscount
                        renderCart(cart)
                    }
                }
                is ApiResult.ApiResultError -> {
                    binding.couponMessageText.text = result.message
                    binding.couponMessageText.isVisible = true
                }
                ApiResult.Loading -> {}
            }
        }
    }

    private fun placeOrder() {
        val firstName = binding.firstNameInput.text?.toString()?.trim().orEmpty()
        val email = binding.emailInput.text?.toString()?.trim().orEmpty()
        val phone = binding.phoneInput.text?.toString()?.trim().orEmpty()
        // Any missing value among first name, email or phone shows the same first-name message and
        // stops checkout.
        if (firstName.isBlank() || email.isBlank() || phone.isBlank()) {
            binding.billingErrorText.text = getString(R.string.billing_first_name_required)
            binding.billingErrorText.isVisible = true
            return
        }
        binding.billingErrorText.isVisible = false
        binding.errorText.isVisible = false

        // State, GSTIN and affiliate code are sent as null when blank, while address, city and PIN
        // go as empty strings.
        val state = binding.stateInput.text?.toString()?.trim()?.ifBlank { null }
        val address = binding.addressInput.text?.toString()?.trim().orEmpty()
        val city = binding.cityInput.text?.toString()?.trim().orEmpty()
        val pin = binding.pinCodeInput.text?.toString()?.trim().orEmpty()
        val country = binding.countryInput.text?.toString()?.trim()?.ifBlank { null } ?: countries[0]
        val gstin = binding.gstinInput.text?.toString()?.trim()?.ifBlank { null }
        val affiliateCode = binding.affiliateCodeInput.text?.toString()?.trim()?.ifBlank { null }

        binding.loadingProgress.visibility = View.VISIBLE
        // Disabled while the requests run, so repeated taps cannot start a second checkout.
        binding.checkoutButton.isEnabled = false

        viewLifecycleOwner.lifecycleScope.launch {
            // The address is saved first and its result is ignored, so checkout goes ahead even if
            // saving fails.
            SafeCall.call {
                NetworkModule.api.updateAddress(UserAddress(address, city, state, country, pin))
            }
            val result: ApiResult<OrderSummary?> = SafeCall.call {
                // appliedCoupon holds the last valid code since the most recent cart load, or
                // null.
                NetworkModule.api.checkout(CheckoutRequest(appliedCoupon, "Razorpay", affiliateCode, gstin, state))
            }
            binding.loadingProgress.visibility = View.GONE
            // Re-enabled as soon as a response arrives, whatever the result.
            binding.checkoutButton.isEnabled = true
            when (result) {
                is ApiResult.Success -> if (result.data != null) {
                    val order = result.data
                    // A free order skips payment and opens the result screen marked as successful;
                    // otherwise the payment screen gets the order id. A success with null data
                    // does nothing.
                    if (order.isFree) {
                        startActivity(
                            Intent(requireContext(), PaymentResultActivity::class.java)
                                .putExtra("extra_order_id", order.id)
                                .putExtra("extra_success", true)
                        )
                    } else {
                        startActivity(
                            Intent(requireContext(), PaymentActivity::class.java)
                                .putExtra("extra_order_id", order.id)
                        )
                    }
                }
                is ApiResult.ApiResultError -> {
                    binding.errorText.text = result.message
                    binding.errorText.isVisible = true
                }
                ApiResult.Loading -> {}
            }
        }
    }
}
