// Stands in for a missing part of the meeting SDK: the plain body of the team-chat screens that this build has no content for: their title and a line on what they would show.
package us.zoom.proguard

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.annotation.StringRes
import us.zoom.uicommon.fragment.ZMFragment

abstract class TextScreenFragment(@StringRes private val titleRes: Int) : ZMFragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        TextView(inflater.context).apply {
            gravity = Gravity.CENTER
            setPadding(48, 48, 48, 48)
            text = getString(titleRes)
        }
}
