/*
 * Lists the user's orders and opens the tapped one in OrderDetailActivity. onCreate wires the
 * toolbar and a RecyclerView backed by an OrderAdapter, whose click callback calls
 * openOrderDetail. loadOrders then fetches the list once on the lifecycle scope and either submits
 * it to the adapter or shows a message in emptyText.
 */
package com.garrabex.features.ui.commerce

import adapters.OrderAdapter
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.garrabex.core.remote.ApiResult
import com.garrabex.core.remote.SafeCall
import com.garrabex.core.data.model.OrderSummary
import com.garrabex.core.remote.NetworkModule
import com.garrabex.features.R
import app.ui.binding.OrdersBinding
import kotlinx.coroutines.launch

class OrdersActivity : AppCompatActivity() {

    private lateinit var binding: OrdersBinding
    private lateinit var adapter: OrderAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = OrdersBinding.inflate(layoutInflater)
        setContentView(binding.root)

        setSupportActionBar(binding.toolbar)
        supportActionBar?.apply {
            setDisplayHomeAsUpEnabled(true)
            title = getString(R.string.nav_my_orders)
        }
        binding.toolbar.setNavigationOnClickListener { onBackPressedDispatcher.onBackPressed() }

        // The callback receives the OrderSummary of the tapped row.
        adapter = OrderAdapter { order -> openOrderDetail(order) }
        binding.ordersRecyclerView.apply {
            layoutManager = LinearLayoutManager(this@OrdersActivity)
            // The qualified reference is needed because inside apply a bare adapter would name the
            // RecyclerView's own property.
            adapter = this@OrdersActivity.adapter
        }

        loadOrders()
    }

    private fun loadOrders() {
        binding.loadingProgress.isVisible = true

        lifecycleScope.launch {
            val result = SafeCall.call { NetworkModule.api.getOrders() }

            binding.loadingProgress.isVisible = false

            when (result) {
                is ApiResult.Success -> {
                    adapter.submitList(result.data)
                    // emptyText shows the empty-orders string when the list has no items, and the
                    // error message on failure.
                    binding.emptyText.isVisible = result.data.isEmpty()
                    if (result.data.isEmpty()) {
                        binding.emptyText.text = getString(R.string.empty_orders)
                    }
                }
                is ApiResult.ApiResultError -> {
                    // On error the adapter is not touched, so any list it already holds stays on
                    // screen under the message.
                    binding.emptyText.text = result.message
                    binding.emptyText.isVisible = true
                }
                ApiResult.Loading -> Unit
            }
        }
    }

    private fun openOrderDetail(order: OrderSummary) {
        val intent = Intent(this, OrderDetailActivity::class.java).apply {
            // Only the order id is passed; OrderDetailActivity fetches the rest itself.
            putExtra(OrderDetailActivity.EXTRA_ORDER_ID, order.id)
        }
        startActivity(intent)
    }
}
