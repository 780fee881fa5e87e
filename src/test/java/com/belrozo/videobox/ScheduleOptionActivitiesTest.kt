/*
 * Robolectric tests of two option screens that return the user's pick to their caller. Each screen
 * is built from an intent that carries its starting choice or its list of items. The test then
 * collects the radio buttons by walking the view tree and clicks one. A single click finishes the
 * screen with RESULT_OK and a result intent holding the chosen value.
 */
package com.belrozo.videobox

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import com.belrozo.videobox.confapp.meeting.CompanionPrivilegeItem
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ScheduleOptionActivitiesTest {

    /**
     * Depth-first from the decor view, so the list follows the order of the layout and an index
     * picks the same option each run.
     */
    private fun radios(activity: Activity): List<RadioButton> {
        val found = mutableListOf<RadioButton>()
        fun walk(v: View) {
            if (v is RadioButton) found.add(v) else if (v is ViewGroup) (0 until v.childCount).forEach { walk(v.getChildAt(it)) }
        }
        walk(activity.window.decorView)
        return found
    }

    @Test
    fun cmcUserTypePickReturnsTheChosenType() {
        // Starting value 0, which the checks below show as the first option, Host, checked.
        val intent = Intent().putExtra(CmcUserTypeActivity.ARG_SELECT_CMC_USER_TYPE, 0)
        val activity = Robolectric.buildActivity(CmcUserTypeActivity::class.java, intent).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val options = radios(activity)
        assertEquals(listOf("Host", "Agent"), options.map { it.text.toString() })
        assertTrue(options[0].isChecked)

        // One click on Agent is enough: it sets the result and finishes, with no confirm step.
        options[1].performClick()
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        // The -1 default tells a missing extra apart from the 1 for Agent.
        assertEquals(1, shadowOf(activity).resultIntent.getIntExtra(CmcUserTypeActivity.RESULT_SELECT_CMC_USER_TYPE, -1))
        assertTrue(activity.isFinishing)
    }

    @Test
    fun companionPrivilegePickReturnsTheChosenItem() {
        // Each item is built from a privilege number, a label and a selected flag, and View only
        // starts selected.
        val items = arrayListOf(CompanionPrivilegeItem(1, "View only", true), CompanionPrivilegeItem(2, "Full control", false))
        val intent = Intent().putParcelableArrayListExtra(CompanionPrivilegeOptionActivity.ARG_COMPANION_PRIVILEGE_LIST, items)
        val activity = Robolectric.buildActivity(CompanionPrivilegeOptionActivity::class.java, intent).setup().get()
        shadowOf(Looper.getMainLooper()).idle()

        // single throws unless exactly one radio has this label.
        radios(activity).single { it.text == "Full control" }.performClick()
        @Suppress("DEPRECATION")
        val chosen = shadowOf(activity).resultIntent.getParcelableExtra<CompanionPrivilegeItem>(CompanionPrivilegeOptionActivity.RESULT_SELECT_COMPANION_PRIVILEGE_ITEM)!!
        assertEquals(2, chosen.privilege)
        // The returned item is Full control with its selected flag now true, though it was passed
        // in as false.
        assertTrue(chosen.isSelected)
    }
}
