/*
 * Forwards feature-display SHOW events from the API event flow to the conference activity's
 * feature component and to ConfFeatureDisplayHandler. Collection runs only while the activity is
 * at least STARTED, and it is relaunched on each return to that state.
 */
package com.belrozo.videobox.conference.helper

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.belrozo.videobox.conference.ui.ZmConfActivity
import kotlinx.coroutines.launch
import us.zoom.component.businessline.meeting.events.ZmFeatureDisplayEvent
import us.zoom.proguard.ApiProvider
import us.zoom.proguard.ConfComponentRegistry
import us.zoom.proguard.ConfFeatureComponent
import us.zoom.proguard.ConfFeatureDisplayHandler

object ZmConfFeatureDisplayEventHelper {

    @JvmStatic
    fun bind(activity: ZmConfActivity) {
        activity.lifecycleScope.launch {
            // repeatOnLifecycle cancels this block when the activity stops and restarts it on
            // start, so events emitted while the activity is stopped are not handled here.
            activity.repeatOnLifecycle(Lifecycle.State.STARTED) {
                ApiProvider.getFeatureDisplayEventApi().collectIn(this) {
                    // Only DisplayEvent10 with action SHOW passes. Every other event is ignored.
                    if (!isShowEvent(it)) {
                        return@collectIn
                    }
                    // The component lookup may yield null. The safe call skips it, but
                    // ConfFeatureDisplayHandler is still notified.
                    val ai = ConfComponentRegistry.getInstance().getComponent(
                        activity,
                        ConfFeatureComponent::class.java.name
                    ) as ConfFeatureComponent?
                    ai?.onFeatureShow()
                    ConfFeatureDisplayHandler.onFeatureShow()
                }
            }
        }
    }

    @JvmStatic
    fun isShowEvent(event: ZmFeatureDisplayEvent): Boolean =
        event is ZmFeatureDisplayEvent.DisplayEvent10 && event.action == ZmFeatureDisplayEvent.Action.SHOW

}
