/*
 * Shows cart items through a ListAdapter, which matches rows by item id and rebinds a row only
 * when its quantity, price or availability changes. Each bound row turns its buttons into callback
 * calls: the stepper asks onQuantityChanged for a new quantity, and the remove button calls
 * onRemove. The adapter never edits its list itself, so a change shows only once the caller
 * submits a new list.
 */
package cart

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.CartItemBinding
import com.garrabex.core.data.model.CartItem

/**
 * The cart's rows: name, price, a quantity stepper and a remove action.
 */
class CartAdapter(
    private val onRemove: (CartItem) -> Unit,
    private val onQuantityChanged: (CartItem, Int) -> Unit
) : ListAdapter<CartItem, CartAdapter.CartItemViewHolder>(CartItemDiffCallback()) {

    private class CartItemDiffCallback : DiffUtil.ItemCallback<CartItem>() {
        override fun areItemsTheSame(oldItem: CartItem, newItem: CartItem) = oldItem.id == newItem.id

        override fun areContentsTheSame(oldItem: CartItem, newItem: CartItem) =
            oldItem.quantity == newItem.quantity && oldItem.price == newItem.price &&
                oldItem.isAvailable == newItem.isAvailable
    }

    inner class CartItemViewHolder(
        private val binding: CartItemBinding
    ) : RecyclerView.ViewHolder(binding.root) {

        fun bind(item: CartItem) {
            val name = item.productName ?: item.productId
            binding.nameText.text = name
            // The thumbnail is the name's first character in upper case, so "book" gives "B"; with
            // neither a product name nor an id it stays empty.
            binding.thumbText.text = name?.take(1)?.uppercase() ?: ""
            // The price is truncated to a whole number, so 249.5 shows "249".
            binding.priceText.text = item.price.toInt().toString()
            binding.quantityText.text = item.quantity.toString()
            binding.unavailableText.visibility = if (item.isAvailable) View.GONE else View.VISIBLE
            // A quantity never goes below one here; removing is the remove action's job.
            binding.decreaseQuantityButton.setOnClickListener {
                if (item.quantity > 1) onQuantityChanged(item, item.quantity - 1)
            }
            // Each tap sends one more than the quantity this row was bound with, for example 3
            // becomes 4. The row changes only after a new list rebinds it, so taps before that all
            // send the same value.
            binding.increaseQuantityButton.setOnClickListener { onQuantityChanged(item, item.quantity + 1) }
            binding.removeButton.setOnClickListener { onRemove(item) }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CartItemViewHolder =
        CartItemViewHolder(CartItemBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: CartItemViewHolder, position: Int) {
        holder.bind(getItem(position))
    }
}
