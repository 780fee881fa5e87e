// Stands in for a missing part of the meeting SDK: the home screen's tab pages, each a fragment tagged with its tab's id; showing one hides the others.
package us.zoom.proguard

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

class TabController(private val fragmentManager: FragmentManager) {
    fun findFragment(uniqueId: String): Fragment? = fragmentManager.findFragmentByTag(uniqueId)

    fun show(uniqueId: String) {
        val target = findFragment(uniqueId) ?: return
        if (fragmentManager.isStateSaved) return
        val transaction = fragmentManager.beginTransaction()
        fragmentManager.fragments.filter { it.tag != null && it !== target }.forEach { transaction.hide(it) }
        transaction.show(target).commit()
    }
}
