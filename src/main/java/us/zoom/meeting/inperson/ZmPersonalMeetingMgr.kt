/*
 * Keeps one process-wide personal meeting controller, reached through a replaceable holder, and
 * forwards lifecycle and speaker events to it. Forwarding methods do nothing until initialize runs
 * and again after uninitialize. uninitialize releases the controller and swaps in a fresh holder,
 * so the next initialize starts on a new controller.
 */
package us.zoom.meeting.inperson

import android.app.Activity
import android.content.Context
import android.os.Looper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import us.zoom.meeting.inperson.page.ZmPersonalMeetingPage
import us.zoom.proguard.AppContextProvider
import us.zoom.proguard.CaptionHost
import us.zoom.proguard.PersonalMeetingHolder
import us.zoom.proguard.PersonalMeetingImpl
import us.zoom.proguard.ZmLog

object ZmPersonalMeetingMgr {

    private const val TAG: String = "ZmPersonalMeetingMgr"
    /**
     * Replaced on each uninitialize, so anyone holding the old holder or controller keeps the
     * released one.
     */
    private var holder: PersonalMeetingHolder = PersonalMeetingHolder()

    private var initialized = false

    var impl: PersonalMeetingImpl? = null

    fun initialize(impl: PersonalMeetingImpl) {
        ZmLog.d(TAG, "initialize() called with: isInitialized = ${initialized}")
        // A repeat call is ignored, keeping the first impl and calling onInit once.
        if (initialized) {
            return
        }
        ZmPersonalMeetingMgr.impl = impl
        holder.getController().onInit()
        initialized = true
        ZmLog.d(TAG, "initialize: done")
    }

    fun uninitialize() {
        if (!initialized) {
            return
        }
        // Release must hit the old controller before the holder is swapped; reversed, the fresh
        // one would be released.
        holder.getController().onRelease()
        resetHolder()
        impl = null
        initialized = false
        ZmLog.d(TAG, "uninitialize: done")
    }

    /**
     * Not gated by initialized, so the page binds to whichever controller the current holder
     * returns now.
     */
    fun createPage(host: CaptionHost): ZmPersonalMeetingPage {
        return ZmPersonalMeetingPage(holder.getController(), host)
    }

    fun updateSpeakerName(name: String, jid: String) {
        if (!initialized) {
            return
        }
        ZmLog.d(TAG, "updateSpeakerName() called with: name = $name, jid = $jid")
        holder.getController().updateSpeakerName(name, jid)
    }

    fun attachActivity(activity: Activity) {
        if (!initialized) {
            return
        }
        holder.getController().onActivityAttached(activity)
    }

    fun detachActivity(activity: Activity) {
        if (!initialized) {
            return
        }
        holder.getController().onActivityDetached(activity)
    }

    fun disableVoiceRecorder() {
        ZmLog.d(TAG, "disableVoiceRecorder: ")
        if (!initialized) {
            return
        }
        holder.getController().disableVoiceRecorder()
    }

    // Runs the block directly on the main thread, otherwise posts it to the main dispatcher.
    fun runOnMainThread(scope: CoroutineScope = MainScope(), block: () -> Unit) {
        // On the main thread the block runs synchronously, before this method returns.
        if (Thread.currentThread().id == Looper.getMainLooper().thread.id) {
            block()
            return
        }
        // Otherwise the block runs later, so a background caller cannot rely on it having
        // finished.
        scope.launch {
            withContext(Dispatchers.Main) {
                block()
            }
        }
    }

    private fun resetHolder() {
        holder = PersonalMeetingHolder()
    }

    fun getContext(): Context {
        return AppContextProvider.getContext()
    }

    fun getHolder(): PersonalMeetingHolder {
        return holder
    }
}
