// Stands in for a missing part of the meeting SDK: the page that picks the privilege of a meeting companion; a tap hands the item to CompanionPrivilegeOptionActivity.
package com.belrozo.videobox.fragment.schedule

import android.os.Bundle
import androidx.core.os.BundleCompat
import androidx.fragment.app.FragmentActivity
import com.belrozo.videobox.CompanionPrivilegeOptionActivity
import com.belrozo.videobox.confapp.meeting.CompanionPrivilegeItem
import us.zoom.videomeetings.R

class ZmCompanionPrivilegeFragment : ZmOptionListFragment() {
    private fun items(): List<CompanionPrivilegeItem> = arguments?.let {
        BundleCompat.getParcelableArrayList(it, CompanionPrivilegeOptionActivity.ARG_COMPANION_PRIVILEGE_LIST, CompanionPrivilegeItem::class.java)
    }.orEmpty()

    override fun getTitleRes(): Int = R.string.zm_companion_privilege_title_h2223

    override fun getOptions(): List<Pair<String, Boolean>> = items().map { it.title.orEmpty() to it.isSelected }

    override fun onOptionChosen(index: Int) {
        val item = items()[index].apply { isSelected = true }
        (activity as? CompanionPrivilegeOptionActivity)?.onOkDone(item)
    }

    companion object {
        @JvmStatic
        fun show(activity: FragmentActivity, items: ArrayList<CompanionPrivilegeItem>) {
            val fragment = ZmCompanionPrivilegeFragment().apply {
                arguments = Bundle().apply { putParcelableArrayList(CompanionPrivilegeOptionActivity.ARG_COMPANION_PRIVILEGE_LIST, items) }
            }
            activity.supportFragmentManager.beginTransaction()
                .add(android.R.id.content, fragment, ZmCompanionPrivilegeFragment::class.java.name)
                .commit()
        }
    }
}
