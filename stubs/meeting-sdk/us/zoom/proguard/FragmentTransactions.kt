// Stands in for a missing part of the meeting SDK: fragment transactions that are skipped once the state is saved.
package us.zoom.proguard

import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentTransaction

fun FragmentActivity.startSafeTransaction(block: FragmentTransaction.() -> Unit) {
    val fm = supportFragmentManager
    if (fm.isStateSaved || fm.isDestroyed) return
    fm.beginTransaction().apply(block).commit()
}

fun androidx.fragment.app.FragmentManager.startSafeTransaction(block: FragmentTransaction.() -> Unit) {
    if (isStateSaved || isDestroyed) return
    beginTransaction().apply(block).commit()
}
