// Stands in for a missing part of the meeting SDK: the texts and two actions of a placeholder chat screen.
package us.zoom.proguard

import android.content.Context
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.LifecycleOwner
import java.util.concurrent.Callable

interface FakeSessionActionModel {
    fun getHintTitle(context: Context): String
    fun getHint(inst: IMessengerInst?, context: Context): String
    fun getPositiveButtonText(context: Context): String
    fun getNegativeButtonText(context: Context): String
    fun onPositiveAction(
        inst: IMessengerInst?, navContext: INavContext?, context: Context, owner: LifecycleOwner,
        activity: FragmentActivity, fragmentManager: FragmentManager?, onConfirmed: Callable<*>,
    )
    fun onNegativeAction(inst: IMessengerInst?, onConfirmed: Callable<*>)
    fun onViewReady()
}
