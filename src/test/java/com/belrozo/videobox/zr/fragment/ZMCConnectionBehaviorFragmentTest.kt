/*
 * Opens the connection-behaviour settings list with policy 107 preset to 2 and checks that the
 * list marks the matching row. It then checks that tapping another row stores that row's index as
 * the new policy value and moves the check to it.
 */
package com.belrozo.videobox.zr.fragment

import android.app.Application
import android.content.Intent
import android.os.Looper
import android.widget.CheckedTextView
import androidx.recyclerview.widget.RecyclerView
import com.belrozo.videobox.SimpleActivity
import com.belrozo.videobox.util.ZMPolicyDataHelper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import us.zoom.videomeetings.R

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ZMCConnectionBehaviorFragmentTest {

    @Test
    fun tappingABehaviourStoresThePolicyAndMovesTheCheck() {
        ZMPolicyDataHelper.getInstance().setIntPolicy(107, 2)
        val activity = Robolectric.buildActivity(SimpleActivity::class.java,
            Intent().putExtra(SimpleActivity.EXTRA_FRAGMENT, ZMCConnectionBehaviorFragment::class.java.name)).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val list = activity.findViewById<RecyclerView>(R.id.behaviorRecycler)
        // The list is measured and laid out by hand so its rows exist as child views to read and
        // click.
        list.measure(0, 0)
        list.layout(0, 0, 1080, 1920)
        val rows = (0 until list.childCount).map { list.getChildAt(it) as CheckedTextView }
        assertEquals(listOf("Ask me every time", "Connect automatically", "Do not connect"), rows.map { it.text.toString() })
        // Policy value 2 checks the third row. The tap below shows row 1 storing 1, so a row's
        // position is its policy value.
        assertTrue(rows[2].isChecked)

        rows[1].performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(1, ZMPolicyDataHelper.getInstance().queryIntPolicy(107).result)
        assertTrue((list.findViewHolderForAdapterPosition(1)!!.itemView as CheckedTextView).isChecked)
        assertFalse((list.findViewHolderForAdapterPosition(2)!!.itemView as CheckedTextView).isChecked)
    }
}
