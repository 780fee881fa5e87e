/*
 * Adapts an annotation business API to the toolbar callback interface. Enablement, visibility,
 * view binding and disposal pass straight through to the wrapped API. The three notifyBefore
 * methods send a bar, none or point state for the given view to the container's view notifier.
 * Each notification is sent only when both the notifier and the view info are non-null. It runs in
 * a coroutine launched on the supplied scope, so it completes after the call returns.
 */
package us.zoom.component.businessline.meeting.feature.annotate.uicallbackimpl

import android.view.View

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

import us.zoom.component.sdk.annotatedef.def.AnnoUIState
import us.zoom.proguard.AnnoBizApi
import us.zoom.proguard.AnnoContainerHolder
import us.zoom.proguard.AnnoEvent
import us.zoom.proguard.AnnoToolbarBizCallback
import us.zoom.proguard.ViewInstInfo

class AnnoToolbarBizCallbakcImpl(private val annoBizApi: AnnoBizApi, private val coroutineScope: CoroutineScope) : AnnoToolbarBizCallback {
    override fun isAnnotationEnabled(): Boolean {
        return annoBizApi.isEnabled()
    }

    override fun isToolbarVisible(): Boolean {
        return annoBizApi.isVisible()
    }

    override fun bindView(view: View) {
        annoBizApi.bindView(view)
    }

    fun getAnnoBizApi(): AnnoBizApi {
        return annoBizApi
    }

    override fun notifyBeforeToBar(viewInstInfo: ViewInstInfo?) {
        // The notifier is fetched from the holder on every call; if none is registered, the event
        // is dropped silently.
        AnnoContainerHolder.getContainerViewNotify().let {
            if (it != null && viewInstInfo != null) {
                coroutineScope.launch {
                    it.notifyViewState(AnnoEvent(viewInstInfo.viewId, AnnoUIState.SHOW_BAR))
                }
            }
        }
    }

    override fun notifyBeforeToNone(viewInstInfo: ViewInstInfo?) {
        AnnoContainerHolder.getContainerViewNotify().let {
            if (it != null && viewInstInfo != null) {
                coroutineScope.launch {
                    it.notifyViewState(AnnoEvent(viewInstInfo.viewId, AnnoUIState.SHOW_NONE))
                }
            }
        }
    }

    override fun notifyBeforeToPoint(viewInstInfo: ViewInstInfo?) {
        AnnoContainerHolder.getContainerViewNotify().let {
            if (it != null && viewInstInfo != null) {
                coroutineScope.launch {
                    it.notifyViewState(AnnoEvent(viewInstInfo.viewId, AnnoUIState.SHOW_POINT))
                }
            }
        }
    }

    /**
     * Only the wrapped API is disposed; the coroutine scope is not cancelled here, so
     * notifications already launched are left to that scope.
     */
    override fun dispose() {
        annoBizApi.dispose()
    }
}
