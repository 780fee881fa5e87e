// Stands in for a missing part of the meeting SDK: its list adapter base: it keeps the rows' data and tells a listener about taps and long presses on them.
package us.zoom.uicommon.widget.recyclerview

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.RecyclerView

abstract class BaseRecyclerViewAdapter<T>(@JvmField protected val mContext: Context?) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    interface OnRecyclerViewListener {
        fun onItemClick(view: View?, position: Int)
        fun onItemLongClick(view: View?, position: Int): Boolean
    }

    @JvmField protected val mData: MutableList<T> = mutableListOf()
    @JvmField protected var mListener: OnRecyclerViewListener? = null

    fun setOnRecyclerViewListener(listener: OnRecyclerViewListener?) { mListener = listener }

    fun getData(): List<T> = mData
    fun setData(data: List<T>?) {
        mData.clear()
        if (data != null) mData.addAll(data)
        notifyDataSetChanged()
    }

    fun getItem(position: Int): T? = mData.getOrNull(position)

    // A row holder of these lists; an adapter may bind its rows through this type.
    open class BaseViewHolder(view: View) : RecyclerView.ViewHolder(view)

    open fun onBindViewHolder(holder: BaseViewHolder, position: Int) {}

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is BaseViewHolder) onBindViewHolder(holder, position)
    }

    override fun getItemCount(): Int = mData.size

    // Binds the tap and long press of a row to the listener.
    protected fun bindClicks(holder: RecyclerView.ViewHolder) {
        holder.itemView.setOnClickListener { mListener?.onItemClick(it, holder.bindingAdapterPosition) }
        holder.itemView.setOnLongClickListener { mListener?.onItemLongClick(it, holder.bindingAdapterPosition) ?: false }
    }
}
