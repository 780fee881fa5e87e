// Stands in for a missing part of the meeting SDK: the adapter of a dialog's menu entries, each shown by its text.
package us.zoom.uicommon.adapter

import android.content.Context
import android.widget.ArrayAdapter

class ZMMenuAdapter<T>(context: Context, private val showSelected: Boolean) : ArrayAdapter<T>(context, android.R.layout.simple_list_item_1)
