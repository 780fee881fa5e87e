// Stands in for a missing part of the meeting SDK: runs one fragment transaction built by the caller.
package us.zoom.proguard

import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction

class FragmentTransactionHelper(private val fragmentManager: FragmentManager) {
    fun execute(block: java.util.function.Consumer<FragmentTransaction>) {
        val transaction = fragmentManager.beginTransaction()
        block.accept(transaction)
        transaction.commit()
    }

    fun commit(block: java.util.function.Consumer<FragmentTransaction>) = execute(block)
}
