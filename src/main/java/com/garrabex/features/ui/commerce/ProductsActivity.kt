/*
 * Lists store products for one of three tabs, filtered by the search text, and lets the user add
 * any product to the cart. Every tab switch, search edit and pull-to-refresh goes through
 * loadProducts, which cancels the request in flight and fetches the first page of up to 30
 * products with the flag for the current tab. A result replaces the adapter's list; an error
 * empties it and shows the message in the empty text. A row's add button posts a quantity of 1 and
 * reports the outcome in a toast.
 */
package com.garrabex.features.ui.commerce

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.isVisible
import androidx.core.widget.doAfterTextChanged
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.ProductItemBinding
import app.ui.binding.ProductsBinding
import com.garrabex.core.data.model.AddToCartRequest
import com.garrabex.core.data.model.Product
import com.garrabex.core.remote.ApiResult
import com.garrabex.core.remote.NetworkModule
import com.garrabex.core.remote.SafeCall
import com.garrabex.features.R
import com.squareup.picasso.Picasso
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * The store: products in three tabs (individual courses, combo packages, free demo lectures), a
 * search field, and an add-to-cart action on each product. The cart's "browse products" opens it.
 */
class ProductsActivity : AppCompatActivity() {

    private enum class Tab { INDIVIDUAL, COMBO, DEMO }

    private lateinit var binding: ProductsBinding
    /**
     * Built with the activity, so each row's add button ends in this activity's addToCart.
     */
    private val adapter = ProductAdapter { addToCart(it) }
    /**
     * Read inside the request block, so a load always uses the tab selected when it runs.
     */
    private var tab = Tab.INDIVIDUAL
    private var loadJob: Job? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ProductsBinding.inflate(layoutInflater)
        setContentView(binding.root)

        setSupportActionBar(binding.toolbar)
        supportActionBar?.apply {
            setDisplayHomeAsUpEnabled(true)
            title = getString(R.string.products_title)
        }
        binding.toolbar.setNavigationOnClickListener { onBackPressedDispatcher.onBackPressed() }

        binding.productsRecyclerView.layoutManager = LinearLayoutManager(this)
        binding.productsRecyclerView.adapter = adapter
        binding.swipeRefresh.setOnRefreshListener { loadProducts() }

        binding.tabIndividual.setOnClickListener { selectTab(Tab.INDIVIDUAL) }
        binding.tabCombo.setOnClickListener { selectTab(Tab.COMBO) }
        binding.tabDemo.setOnClickListener { selectTab(Tab.DEMO) }
        // Each keystroke starts a request; the cancel in loadProducts keeps only the latest one.
        binding.searchInput.doAfterTextChanged { loadProducts() }

        // Also makes the first load, so onCreate needs no separate loadProducts call.
        selectTab(Tab.INDIVIDUAL)
    }

    private fun selectTab(selected: Tab) {
        tab = selected
        // Only the selected tab gets the active background and the selected state.
        listOf(Tab.INDIVIDUAL to binding.tabIndividual, Tab.COMBO to binding.tabCombo, Tab.DEMO to binding.tabDemo)
            .forEach { (t, view) ->
                view.isSelected = t == selected
                view.setBackgroundResource(if (t == selected) R.drawable.bg_tab_active else R.drawable.bg_tab_inactive)
            }
        loadProducts()
    }

    private fun loadProducts() {
        // A null field and surrounding spaces both reduce to the trimmed text, or an empty string.
        val search = binding.searchInput.text?.toString()?.trim().orEmpty()
        binding.loadingProgress.isVisible = true
        // A newer query (another tab or more typing) replaces the one in flight.
        loadJob?.cancel()
        loadJob = lifecycleScope.launch {
            val result = SafeCall.call {
                when (tab) {
                    Tab.INDIVIDUAL -> NetworkModule.api.getProducts(1, 30, search, excludeCombo = true)
                    Tab.COMBO -> NetworkModule.api.getProducts(1, 30, search, onlyCombos = true)
                    Tab.DEMO -> NetworkModule.api.getProducts(1, 30, search, onlyFree = true)
                }
            }
            // Both indicators are cleared for either outcome, whichever of tab, search or swipe
            // started the load.
            binding.loadingProgress.isVisible = false
            binding.swipeRefresh.isRefreshing = false
            when (result) {
                is ApiResult.Success -> {
                    // Null items count as an empty list, which shows the empty-products text.
                    val items = result.data.items.orEmpty()
                    adapter.submitList(items)
                    binding.emptyText.text = getString(R.string.empty_products)
                    binding.emptyText.isVisible = items.isEmpty()
                }
                is ApiResult.ApiResultError -> {
                    adapter.submitList(emptyList())
                    binding.emptyText.text = result.message
                    binding.emptyText.isVisible = true
                }
                // SafeCall.call only returns Success or ApiResultError; this branch just completes
                // the when.
                ApiResult.Loading -> Unit
            }
        }
    }

    private fun addToCart(product: Product) {
        lifecycleScope.launch {
            // Each tap sends its own request for one unit of the product.
            when (val result = SafeCall.call { NetworkModule.api.addToCart(AddToCartRequest(product.id, 1)) }) {
                is ApiResult.Success ->
                    Toast.makeText(this@ProductsActivity, getString(R.string.added_to_cart_message), Toast.LENGTH_SHORT).show()
                is ApiResult.ApiResultError ->
                    Toast.makeText(this@ProductsActivity, result.message, Toast.LENGTH_SHORT).show()
                ApiResult.Loading -> Unit
            }
        }
    }

    private class ProductAdapter(
        private val onAddToCart: (Product) -> Unit
    ) : ListAdapter<Product, ProductAdapter.ProductViewHolder>(ProductDiffCallback()) {

        /**
         * Rows match by id; only price, name and image changes rebind a matched row.
         */
        private class ProductDiffCallback : DiffUtil.ItemCallback<Product>() {
            override fun areItemsTheSame(oldItem: Product, newItem: Product) = oldItem.id == newItem.id
            override fun areContentsTheSame(oldItem: Product, newItem: Product) =
                oldItem.salePrice == newItem.salePrice && oldItem.regularPrice == newItem.regularPrice &&
                    oldItem.name == newItem.name && oldItem.primaryImageUrl == newItem.primaryImageUrl
        }

        inner class ProductViewHolder(private val binding: ProductItemBinding) : RecyclerView.ViewHolder(binding.root) {
            fun bind(product: Product) {
                binding.nameText.text = product.name
                // The sale price is what is paid when there is one; a product with no price is free.
                val price = if (product.salePrice > 0) product.salePrice else product.regularPrice
                // For example, salePrice 0 and regularPrice 499.99 show "₹499", since toInt drops
                // the fraction.
                binding.priceText.text = "₹${price.toInt()}"
                binding.priceText.isVisible = price > 0
                // A zero or negative price hides the price text and shows the free badge instead.
                binding.freeBadge.isVisible = price <= 0
                if (!product.primaryImageUrl.isNullOrBlank()) {
                    Picasso.get().load(product.primaryImageUrl).into(binding.thumbnail)
                } else {
                    // A recycled holder may still have a load pending for an earlier product;
                    // cancelling it keeps that image from landing here.
                    Picasso.get().cancelRequest(binding.thumbnail)
                    binding.thumbnail.setImageDrawable(null)
                }
                // Set on every bind so the click uses the product now bound, not one from an
                // earlier bind.
                binding.addToCartButton.setOnClickListener { onAddToCart(product) }
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            ProductViewHolder(ProductItemBinding.inflate(LayoutInflater.from(parent.context), parent, false))

        override fun onBindViewHolder(holder: ProductViewHolder, position: Int) = holder.bind(getItem(position))
    }
}
