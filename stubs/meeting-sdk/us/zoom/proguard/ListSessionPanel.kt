// Stands in for a missing part of the meeting SDK: the message list beside the compose box as a session panel.
package us.zoom.proguard

import android.view.View
import androidx.recyclerview.widget.RecyclerView

class ListSessionPanel(val sessionInfo: SessionInfo, val recyclerView: RecyclerView?, val inputLayout: View?) : SessionPanel
