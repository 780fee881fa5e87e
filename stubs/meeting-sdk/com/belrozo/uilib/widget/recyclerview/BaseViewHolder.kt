// Stands in for a missing part of the meeting SDK: the view holder of its recycler-view adapters.
package com.belrozo.uilib.widget.recyclerview

import android.view.View
import androidx.recyclerview.widget.RecyclerView

open class BaseViewHolder(view: View) : RecyclerView.ViewHolder(view)
