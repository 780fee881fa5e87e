// Stands in for a missing part of the meeting SDK: the placeholder chat model of an external-account consent request; the engine keeps no consent here, so both actions just confirm.
package us.zoom.zimmsg.viewmodel

import android.content.Context
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModel
import us.zoom.proguard.DefaultFakeSessionActionModel
import us.zoom.proguard.FakeSessionActionModel
import us.zoom.proguard.IMessengerInst
import us.zoom.proguard.INavContext
import us.zoom.videomeetings.R
import java.util.concurrent.Callable

class IMFakeSessionActionModelExternalConsentImpl : ViewModel(), FakeSessionActionModel {
    private var base = DefaultFakeSessionActionModel(null, null, null)
    private var chatName: String? = null
    private var accountName: String? = null

    fun init(sessionId: String?, chatName: String?, accountName: String?) {
        base = DefaultFakeSessionActionModel(sessionId, chatName, accountName)
        this.chatName = chatName
        this.accountName = accountName
    }

    override fun getHintTitle(context: Context): String = context.getString(R.string.zm_fake_session_consent_title, chatName ?: "")
    override fun getHint(inst: IMessengerInst?, context: Context): String =
        context.getString(R.string.zm_fake_session_consent_hint, accountName ?: "")
    override fun getPositiveButtonText(context: Context): String = base.getPositiveButtonText(context)
    override fun getNegativeButtonText(context: Context): String = base.getNegativeButtonText(context)
    override fun onPositiveAction(
        inst: IMessengerInst?, navContext: INavContext?, context: Context, owner: LifecycleOwner,
        activity: FragmentActivity, fragmentManager: FragmentManager?, onConfirmed: Callable<*>,
    ) = base.onPositiveAction(inst, navContext, context, owner, activity, fragmentManager, onConfirmed)
    override fun onNegativeAction(inst: IMessengerInst?, onConfirmed: Callable<*>) = base.onNegativeAction(inst, onConfirmed)
    override fun onViewReady() {}
}
