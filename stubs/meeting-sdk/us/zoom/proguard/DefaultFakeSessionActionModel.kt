// Stands in for a missing part of the meeting SDK: the plain placeholder chat model; both actions just confirm, as the engine has nothing to accept or decline here.
package us.zoom.proguard

import android.content.Context
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.LifecycleOwner
import us.zoom.videomeetings.R
import java.util.concurrent.Callable

open class DefaultFakeSessionActionModel(
    protected val sessionId: String?, protected val chatName: String?, protected val accountName: String?,
) : FakeSessionActionModel {
    override fun getHintTitle(context: Context): String = context.getString(R.string.zm_fake_session_hint_title, chatName ?: "")
    override fun getHint(inst: IMessengerInst?, context: Context): String = context.getString(R.string.zm_fake_session_hint)
    override fun getPositiveButtonText(context: Context): String = context.getString(R.string.zm_fake_session_accept)
    override fun getNegativeButtonText(context: Context): String = context.getString(R.string.zm_fake_session_decline)
    override fun onPositiveAction(
        inst: IMessengerInst?, navContext: INavContext?, context: Context, owner: LifecycleOwner,
        activity: FragmentActivity, fragmentManager: FragmentManager?, onConfirmed: Callable<*>,
    ) { onConfirmed.call() }
    override fun onNegativeAction(inst: IMessengerInst?, onConfirmed: Callable<*>) { onConfirmed.call() }
    override fun onViewReady() {}
}
