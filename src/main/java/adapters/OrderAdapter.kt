/*
 * Shows the user's orders through a ListAdapter. It diffs each submitted list against the previous
 * one with OrderDiffCallback and rebinds only rows that differ. Each bound row passes a tap to
 * onClick with its order.
 */
package adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.OrderItemBinding
import com.garrabex.core.data.model.OrderSummary

/**
 * The user's orders: date, products, status and total; a tap opens the order.
 */
class OrderAdapter(
    private val onClick: (OrderSummary) -> Unit
) : ListAdapter<OrderSummary, OrderAdapter.OrderViewHolder>(OrderDiffCallback()) {

    /**
     * Rows are matched by order id, and a matched row is redrawn only when its order or payment
     * status differs, so a change in any other field alone, such as the total, does not rebind it.
     */
    private class OrderDiffCallback : DiffUtil.ItemCallback<OrderSummary>() {
        override fun areItemsTheSame(oldItem: OrderSummary, newItem: OrderSummary) = oldItem.id == newItem.id

        override fun areContentsTheSame(oldItem: OrderSummary, newItem: OrderSummary) =
            oldItem.orderStatus == newItem.orderStatus && oldItem.paymentStatus == newItem.paymentStatus
    }

    inner class OrderViewHolder(
        private val binding: OrderItemBinding
    ) : RecyclerView.ViewHolder(binding.root) {

        fun bind(order: OrderSummary) {
            // Any currency other than "USD", null included, shows the ₹ sign; the total is
            // truncated to a whole number, so 499.99 in USD shows "$499".
            val currency = if (order.currency == "USD") "$" else "₹"
            // Keeps only the first ten characters of createdAt; a null value shows as empty text.
            binding.dateText.text = order.createdAt?.take(10) ?: ""
            binding.productNamesText.text = order.productNames.orEmpty().joinToString(", ")
            binding.statusText.text = "${order.orderStatus} · ${order.paymentStatus}"
            binding.totalText.text = "$currency${order.grandTotal.toInt()}"
            binding.root.setOnClickListener { onClick(order) }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): OrderViewHolder =
        OrderViewHolder(OrderItemBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: OrderViewHolder, position: Int) {
        holder.bind(getItem(position))
    }
}
