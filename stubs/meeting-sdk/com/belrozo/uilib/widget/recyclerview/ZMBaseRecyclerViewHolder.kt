// Stands in for a missing part of the meeting SDK: its recycler-view holder, the same thing as BaseViewHolder.
package com.belrozo.uilib.widget.recyclerview

typealias ZMBaseRecyclerViewHolder = BaseViewHolder
