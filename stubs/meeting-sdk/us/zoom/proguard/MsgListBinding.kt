// Stands in for a missing part of the meeting SDK: the views of its message list screen's layout.
package us.zoom.proguard

import android.view.View
import android.view.ViewStub
import android.widget.FrameLayout
import android.widget.ProgressBar
import androidx.recyclerview.widget.RecyclerView
import us.zoom.videomeetings.R

class MsgListBinding(val root: View) {
    val topBarStub: ViewStub = root.findViewById(R.id.topBarStub)
    val recyclerView: RecyclerView? = root.findViewById(R.id.recyclerView)
    val emptyContainer: FrameLayout = root.findViewById(R.id.emptyContainer)
    val progress: ProgressBar? = root.findViewById(R.id.progress)
}
