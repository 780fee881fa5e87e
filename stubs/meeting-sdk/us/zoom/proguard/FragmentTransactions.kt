// Stands in for a missing part of the meeting SDK: fragment transactions that are skipped once the state is saved.
package us.zoom.proguard

import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentTransaction
import java.util.Collections
import java.util.WeakHashMap

fun FragmentActivity.startSafeTransaction(block: FragmentTransaction.() -> Unit) {
    supportFragmentManager.startSafeTransaction(block)
}

fun androidx.fragment.app.FragmentManager.startSafeTransaction(block: FragmentTransaction.() -> Unit) {
    if (isDestroyed) return
    val tx = beginTransaction().apply(block)
    if (stateLossAllowed.remove(tx)) tx.commitAllowingStateLoss() else if (!isStateSaved) tx.commit()
}

private val stateLossAllowed: MutableSet<FragmentTransaction> = Collections.newSetFromMap(WeakHashMap())

/** Inside startSafeTransaction: commit even after the state is saved. */
fun FragmentTransaction.setAllowStateLoss(allow: Boolean) {
    if (allow) stateLossAllowed.add(this) else stateLossAllowed.remove(this)
}

// A fragment's own transactions, on its child fragment manager.
fun androidx.fragment.app.Fragment.startSafeTransaction(block: SafeFragmentTransaction.() -> Unit) {
    childFragmentManager.startSafeTransaction(block)
}
