/*
 * Shows one order, fetched by the id passed in the launching intent. onCreate sets up the toolbar
 * and reads the id. loadOrderDetail then fetches the order on the activity's lifecycle scope, and
 * bindDetail fills the header, item rows, money totals and status history. The binding is assigned
 * in onCreate and must exist before either later method touches the views.
 */
package com.garrabex.features.ui.commerce

import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import com.garrabex.core.remote.ApiResult
import com.garrabex.core.remote.SafeCall
import com.garrabex.core.data.model.OrderDetail
import com.garrabex.core.remote.NetworkModule
import com.garrabex.features.R
import app.ui.binding.OrderDetailBinding
import kotlinx.coroutines.launch

class OrderDetailActivity : AppCompatActivity() {

    companion object {
        /**
         * Intent key under which callers such as OrdersActivity put the order id as a String.
         */
        const val EXTRA_ORDER_ID = "extra_order_id"
    }

    private lateinit var binding: OrderDetailBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = OrderDetailBinding.inflate(layoutInflater)
        setContentView(binding.root)

        setSupportActionBar(binding.toolbar)
        supportActionBar?.apply {
            setDisplayHomeAsUpEnabled(true)
            title = getString(R.string.order_detail_title)
        }
        binding.toolbar.setNavigationOnClickListener { onBackPressedDispatcher.onBackPressed() }

        val orderId = intent.getStringExtra(EXTRA_ORDER_ID)
        // A missing or blank id closes the screen before any request is made.
        if (orderId.isNullOrBlank()) {
            finish()
            return
        }

        loadOrderDetail(orderId)
    }

    private fun loadOrderDetail(orderId: String) {
        // The spinner is shown before the launch and hidden once SafeCall returns, whatever the
        // result.
        binding.loadingProgress.isVisible = true

        lifecycleScope.launch {
            val result = SafeCall.call { NetworkModule.api.getOrderDetail(orderId) }

            binding.loadingProgress.isVisible = false

            // A Success carrying null data leaves every detail view as inflated, and an error
            // shows its message in errorText.
            when (result) {
                is ApiResult.Success -> result.data?.let { bindDetail(it) }
                is ApiResult.ApiResultError -> {
                    binding.errorText.text = result.message
                    binding.errorText.isVisible = true
                }
                ApiResult.Loading -> Unit
            }
        }
    }

    private fun bindDetail(detail: OrderDetail) {
        // Any currency other than "USD", null included, gets the rupee sign.
        val currency = if (detail.currency == "USD") "$" else "₹"

        binding.orderIdText.text = detail.invoiceNumber ?: detail.id
        binding.statusText.text = "${detail.orderStatus} · ${detail.paymentStatus}"

        // Order items
        binding.itemsContainer.removeAllViews()
        (detail.items ?: emptyList()).forEach { item ->
            val row = TextView(this).apply {
                // toInt drops the fraction, so a total of 499.9 shows as 499. The same holds for
                // every amount below.
                text = "${item.productName} × ${item.quantity} — $currency${item.total.toInt()}"
                textSize = 13f
                setTextColor(getColor(R.color.rio_text_primary))
                setPadding(0, 4, 0, 4)
            }
            binding.itemsContainer.addView(row)
        }

        binding.subtotalText.text = "Subtotal: $currency${detail.total.toInt()}"
        // discountText is only filled and made visible for a positive discount; otherwise it keeps
        // its layout state.
        if (detail.discount > 0) {
            binding.discountText.text = "Discount: -$currency${detail.discount.toInt()}"
            binding.discountText.isVisible = true
        }
        binding.taxText.text = "Tax: $currency${detail.tax.toInt()}"
        binding.grandTotalText.text = "Total: $currency${detail.grandTotal.toInt()}"

        // Both containers are emptied before rows are added, so binding again does not duplicate
        // rows.
        binding.statusHistoryContainer.removeAllViews()
        (detail.statusHistory ?: emptyList()).forEach { historyEntry ->
            val entry = TextView(this).apply {
                // take(10) keeps at most the first ten characters of createdAt; a null createdAt
                // leaves nothing after the dash.
                text = "${historyEntry.status} — ${historyEntry.createdAt?.take(10) ?: ""}"
                textSize = 12f
                setTextColor(getColor(R.color.rio_text_secondary))
                setPadding(0, 2, 0, 2)
            }
            binding.statusHistoryContainer.addView(entry)
        }
    }
}
