/*
 * Keeps at most one receiver registered for the screen-unlock broadcast, and on each unlock passes
 * the application context to NotificationMgr.onScreenUnlocked on the main dispatcher. register and
 * unregister are both synchronized and share the single instance held in the companion, so
 * repeated register calls are ignored until unregister clears it.
 */
package com.belrozo.videobox.notification.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import androidx.compose.runtime.internal.StabilityInferred
import com.belrozo.videobox.util.NotificationMgr
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import us.zoom.proguard.ZmLog as ZMLog
import us.zoom.proguard.ReceiverRegistry

@StabilityInferred(parameters = 0)
public class UnlockScreenEventReceiver : BroadcastReceiver() {
    companion object {
        const val TAG = "UnlockScreenEventReceiver"

        @Volatile
        private var instance: UnlockScreenEventReceiver? = null

        @Synchronized
        public fun register(context: Context) {
            // Makes register idempotent: a second call while an instance is held returns without
            // registering again.
            if (instance != null) return
            instance = UnlockScreenEventReceiver()

            val filter = IntentFilter()
            filter.addAction(Intent.ACTION_USER_PRESENT)
            ReceiverRegistry.registerReceiver(context.getApplicationContext(), instance, filter)
        }

        @Synchronized
        public fun unregister(context: Context) {
            if (instance == null) return

            try {
                context.applicationContext.unregisterReceiver(instance)
            } catch (e: Exception) {
                ZMLog.error(TAG, "unRegister failed", e)
            }

            // Cleared even when unregisterReceiver throws, so a later register always creates and
            // registers a fresh receiver.
            instance = null
        }
    }

    override fun onReceive(context: Context?, intent: Intent?) {
        ZMLog.info(TAG, "onReceive, action:${intent?.getAction()}")
        if (!Intent.ACTION_USER_PRESENT.equals(intent?.getAction())) {
            return
        }
        
        // The work is launched rather than run inline, so onReceive returns at once; a null
        // context reaches onScreenUnlocked as null.
        CoroutineScope(Dispatchers.Main).launch {
            NotificationMgr.onScreenUnlocked(context?.applicationContext)
        }
    }
}
