// Stands in for a missing part of the meeting SDK: the divider between the rows of a tab list.
package us.zoom.proguard

import android.content.Context
import androidx.recyclerview.widget.DividerItemDecoration

class TabDividerDecoration(context: Context, orientation: Int) : DividerItemDecoration(context, orientation)
