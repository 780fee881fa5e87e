/*
 * Filter bar with a filter button and a chip for the selected option, where the chip carries a
 * clear button. The layout is inflated on first access to binding. setCheckedOption keeps the
 * chip's visibility, its label and the buttons' accessibility descriptions in step with the
 * current option.
 */
package us.zoom.feature.mmchat.uicomm.list.filter

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout

import androidx.annotation.StringRes
import androidx.core.view.isVisible

import us.zoom.prism.button.ZMPrismButton
import us.zoom.videomeetings.R
import us.zoom.videomeetings.databinding.LayoutZmListFilterBarBinding

class MMListFilterBar @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    /**
     * Inflation waits until a member first reads binding. Because the inflated layout attaches to
     * this bar, reading btnFilter alone adds the layout as a child.
     */
    private val bindingLazy by lazy { inflateBinding(context, this) }
    private val binding get() = bindingLazy

    val btnFilter: ZMPrismButton get() = binding.btnFilter

    fun setCancelListener(listener: View.OnClickListener) {
        binding.btnDeselect.setOnClickListener(listener)
    }

    /**
     * Null means no filter, so the chip is hidden and the filter button gets the plain
     * description. Otherwise the button's description wraps that plain text in the applied-filters
     * string, and the clear button's description names the option.
     */
    fun setCheckedOption(@StringRes optNameRes: Int?) {
        if (optNameRes == null) {
            binding.selectedOpt.isVisible = false
            btnFilter.contentDescription =
                context.getString(R.string.zm_im_chatlist_filter_description_516881)
            return
        } else {
            binding.selectedOpt.isVisible = true
            val name = context.getString(optNameRes) ?: ""
            binding.tvSelectedOpt.text = name
            binding.btnDeselect.contentDescription = context.getString(
                R.string.zm_im_chatlist_filter_clear_description_516881, name
            )
            btnFilter.contentDescription = context.getString(
                R.string.zm_pbx_accessibility_filters_applied_822834,
                context.getString(R.string.zm_im_chatlist_filter_description_516881)
            )

        }
    }

    companion object {
        private fun inflateBinding(
            context: Context, bar: MMListFilterBar
        ): LayoutZmListFilterBarBinding {
            return LayoutZmListFilterBarBinding.inflate(
                LayoutInflater.from(context), bar, true
            )
        }
    }
}
