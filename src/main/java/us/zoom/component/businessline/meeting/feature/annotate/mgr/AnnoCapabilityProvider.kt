/*
 * Entry points that forward annotation requests from the meeting layer into the annotation
 * components, keyed by a conference instance type and a share source id. Some calls delegate
 * directly to a helper or dialog, and one looks up the current tool synchronously. Several others
 * launch a coroutine on a scope held by AnnoContainerHolder or AnnoManager and post an AnnoEvent
 * that wraps an AnnoInstConfig. When that scope is null, those calls return without effect, so
 * they only work once the scope has been set.
 */
package us.zoom.component.businessline.meeting.feature.annotate.mgr

import androidx.fragment.app.FragmentActivity
import kotlinx.coroutines.launch
import us.zoom.component.sdk.annotatedef.def.AnnoBizType
import us.zoom.component.sdk.annotatedef.def.AnnoSaveRequestType
import us.zoom.feature.annotate.savedialog.AnnoSaveInteruptDialog
import us.zoom.proguard.AnnoContainerHolder
import us.zoom.proguard.AnnoContainerViewNotify
import us.zoom.proguard.AnnoEvent
import us.zoom.proguard.AnnoInstConfig
import us.zoom.proguard.AnnoManager
import us.zoom.proguard.AnnoShareScreenHelper
import us.zoom.proguard.CompatAnnoFactory
import us.zoom.proguard.MeetingSettingsHolder
import us.zoom.proguard.ViewInstInfo
import us.zoom.proguard.ViewInstManager
import us.zoom.proguard.ZmLog

/**
 * This is an object class designed to update the state related to the annotation container.
 */
object AnnoCapabilityProvider {
    private const val TAG = "AnnoCapabilityProvider"

    fun showSaveInterruptDialog(activity: FragmentActivity, isWBShare: Boolean, confInstType: Int, shareSourceId: Long) {
        ZmLog.e(TAG, "showInteruptDialogInBO confInstType=$confInstType shareSourceId=$shareSourceId")
        // The dialog target always uses AnnoBizType.NORMAL_SHARE_OUT, and isWBShare is passed to
        // the dialog separately.
        val viewInstInfo = ViewInstInfo(confInstType, shareSourceId, AnnoBizType.NORMAL_SHARE_OUT)
        AnnoSaveInteruptDialog.show(activity, isWBShare, viewInstInfo)
    }

    fun updateRotateButtonHeight(confInstType: Int, shareSourceId: Long, height: Int) {
        ZmLog.e(TAG, "updateRotateButtonHeight confInstType=$confInstType shareSourceId=$shareSourceId height=$height")
        AnnoShareScreenHelper.updateRotateButtonHeight(confInstType, shareSourceId, height)
    }

    fun afterPermissionResult(saveRequestType: AnnoSaveRequestType, grantResults: Int) {
        ZmLog.e(TAG, "afterPermissionResult requestType=$saveRequestType")

        // Without a scope, the permission result is dropped and no listener hears about it.
        val scope = AnnoContainerHolder.coroutineScope ?: return
        scope.launch {
            // The save request type picks the view instance the result belongs to. If the handler
            // is missing or has no match, the coroutine ends without notifying anyone.
            val viewInstInfo = AnnoContainerHolder.saveRequestHandler?.getViewInstInfo(saveRequestType) ?: return@launch
            AnnoContainerHolder.annoContainerViewNotify?.onPermissionResult(
                AnnoEvent(
                    viewInstInfo.annoInstConfig,
                    AnnoContainerViewNotify.PermissionResult(saveRequestType, grantResults)
                )
            )
        }
    }

    fun isInputText(confInstType: Int, shareSourceId: Long): Boolean {
        // A null anywhere in this chain leaves currentTool null, so the comparison below yields
        // false instead of throwing.
        val currentTool = CompatAnnoFactory.findInstance(AnnoInstConfig(confInstType, shareSourceId))?.instInfo?.toolSelectionListener?.currentTool

        // Text
        val result = currentTool == 5
        ZmLog.e(TAG, "currentIsInputText confInstType=$confInstType shareSourceId=$shareSourceId result=$result")
        return result
    }

    fun notifyDisableOthersAnnotate(confInstType: Int, shareSourceId: Long, disable: Boolean) {
        ZmLog.e(TAG, "shareScreenEnterDrawMode confInstType=$confInstType shareSourceId=$shareSourceId disable=$disable")
        val scope = AnnoContainerHolder.coroutineScope ?: return
        scope.launch {
            // The disable flag is the event payload for this instance, and nothing is sent when
            // uiNotifier is null.
            ViewInstManager.uiNotifier?.sendEvent(
                AnnoEvent(
                    AnnoInstConfig(confInstType, shareSourceId),
                    disable
                )
            )
        }
    }

    fun shareScreenSettingChange(confInstType: Int) {
        ZmLog.e(TAG, "shareScreenSettingChange confInstType=$confInstType")

        val scope = AnnoContainerHolder.coroutineScope ?: return
        scope.launch {
            // The settings are read inside the coroutine, so the state used is the one current
            // when it runs, not when the call was made.
            val value = MeetingSettingsHolder.uiState.stateFlow.value
            if (value != null) {
                // The event is only sent when the stored settings belong to the same conference
                // instance, and the share source id comes from those settings. For example, a call
                // with confInstType 1 while the settings hold 2 sends nothing.
                if (value.settings.confInstType == confInstType) {
                    ViewInstManager.uiNotifier?.sendSettingChange(
                        AnnoEvent(
                            AnnoInstConfig(confInstType, value.shareSourceId),
                            Unit
                        )
                    )
                }
            }
        }
    }

    fun resetAnnoToolToNone(confInstType: Int, shareSourceId: Long) {
        ZmLog.e(TAG, "resetAnnoToolToNone confInstType=$confInstType shareSourceId=$shareSourceId")
        // This call depends on AnnoManager's scope and listener rather than AnnoContainerHolder,
        // so it behaves differently from the other calls when only one of them is set up.
        val scope = AnnoManager.coroutineScope ?: return
        scope.launch {
            AnnoManager.eventListener?.handleEvent(
                AnnoEvent(
                    AnnoInstConfig(confInstType, shareSourceId),
                    Unit
                )
            )
        }
    }

    fun switchBarToPointFromRemoteControl(confInstType: Int, shareSourceId: Long) {
        ZmLog.e(TAG, "switchBarToPointFromRemoteControl confInstType=$confInstType shareSourceId=$shareSourceId")
        // The safe call has the same effect as the early returns above: with no scope, no
        // coroutine starts.
        AnnoContainerHolder.coroutineScope?.launch {
            AnnoContainerHolder.annoContainerViewNotify?.onSwitchBarToPoint(
                AnnoEvent(
                    AnnoInstConfig(confInstType, shareSourceId),
                    Unit
                )
            )
        }
    }
}
