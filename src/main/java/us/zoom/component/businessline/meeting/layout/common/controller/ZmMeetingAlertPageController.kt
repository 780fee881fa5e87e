/*
 * Keeps a stack of meeting dialogs and publishes the topmost one as page state for a Compose page.
 * One or more listener methods are started on a coroutine scope; each maps ZmMeetingDialogEvent
 * subtypes to dialog instances and sends them, with the event's action, through applyDialogAction.
 * That method looks up any dialog of the same exact class already on the stack and then adds,
 * removes, replaces or updates it. Every change to the stack's membership ends in refreshState,
 * which exposes only the last element. The transcript events are split out: the general listener
 * ignores them, so listenToTranscriptDialogEvents must also run for them to have any effect.
 */
package us.zoom.component.businessline.meeting.layout.common.controller

import android.content.Context
import androidx.compose.runtime.internal.StabilityInferred
import kotlin.reflect.KClass
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import us.zoom.component.businessline.meeting.business.dialog.DeepfakeRiskDetectedDialog
import us.zoom.component.businessline.meeting.business.dialog.UserCustomConfirmStartArchiveDialog
import us.zoom.component.businessline.meeting.business.dialog.ZmRequestStartReceivedDialog
import us.zoom.component.businessline.meeting.business.dialog.ZmRequestStopReceivedDialog
import us.zoom.component.businessline.meeting.events.ZmMeetingDialogEvent
import us.zoom.component.clientbase.uicore.compose.ZmAbsComposePageController
import us.zoom.proguard.AcrDialog
import us.zoom.proguard.AlertDialog
import us.zoom.proguard.A0Dialog
import us.zoom.proguard.A1Dialog
import us.zoom.proguard.ApprovalDialog
import us.zoom.proguard.B0Dialog
import us.zoom.proguard.C0Dialog
import us.zoom.proguard.CoHostDialog
import us.zoom.proguard.D0Dialog
import us.zoom.proguard.D1Dialog
import us.zoom.proguard.DisclaimerHelper
import us.zoom.proguard.DisclaimerPrivacyDialog
import us.zoom.proguard.E1Dialog
import us.zoom.proguard.EDialog
import us.zoom.proguard.EventBus2
import us.zoom.proguard.F0Dialog
import us.zoom.proguard.FDialog
import us.zoom.proguard.G0Dialog
import us.zoom.proguard.GDialog
import us.zoom.proguard.GdprConfirmDialog
import us.zoom.proguard.H0Dialog
import us.zoom.proguard.HDialog
import us.zoom.proguard.HostNameDialog
import us.zoom.proguard.I0Dialog
import us.zoom.proguard.IDialog
import us.zoom.proguard.JDialog
import us.zoom.proguard.K0Dialog
import us.zoom.proguard.L0Dialog
import us.zoom.proguard.M0Dialog
import us.zoom.proguard.MeetingSdk
import us.zoom.proguard.N0Dialog
import us.zoom.proguard.O0Dialog
import us.zoom.proguard.PDialog
import us.zoom.proguard.PageContent
import us.zoom.proguard.PageEvent
import us.zoom.proguard.PageState
import us.zoom.proguard.P0Dialog
import us.zoom.proguard.QDialog
import us.zoom.proguard.Q0Dialog
import us.zoom.proguard.RDialog
import us.zoom.proguard.R0Dialog
import us.zoom.proguard.RecordingReminderDialog
import us.zoom.proguard.RequesterNameAltDialog
import us.zoom.proguard.RequesterNameDialog
import us.zoom.proguard.TopicEditDialog
import us.zoom.proguard.TitleDescriptionAltDialog
import us.zoom.proguard.TitleDescriptionDialog
import us.zoom.proguard.TypeDialog
import us.zoom.proguard.U0Dialog
import us.zoom.proguard.W0Dialog
import us.zoom.proguard.WDialog
import us.zoom.proguard.X0Dialog
import us.zoom.proguard.XDialog
import us.zoom.proguard.Y0Dialog
import us.zoom.proguard.YDialog
import us.zoom.proguard.ZDialog
import us.zoom.proguard.ZmLog
import us.zoom.proguard.Z0Dialog

/**
 * Page controller whose only stored data is the dialog stack and the state flow derived from it.
 * sdk is read only by the disclaimer check, and appContext is handed out through getContext and to
 * WDialog.
 */
@StabilityInferred(parameters = 0)
class ZmMeetingAlertPageController(
    private val sdk: MeetingSdk,
    private val eventBus: EventBus2,
    private val appContext: Context
) : ZmAbsComposePageController() {
    
    /**
     * Holds only the dialog currently on top. Dialogs lower in the stack are not visible through
     * this flow until the ones above them are removed.
     */
    private val _state = MutableStateFlow(PageState())
    val state: StateFlow<PageState> = _state
    
    private val _events = MutableSharedFlow<PageEvent>()
    val events: SharedFlow<PageEvent> = _events
    
    override fun getContext(): Context = appContext
    
    /**
     * Ordered bottom to top, and the last element is the one shown. Elements are only added
     * through applyDialogAction, which first checks for a dialog of the same class, so the stack
     * holds at most one instance of each exact class.
     */
    private val dialogStack = mutableListOf<PageContent>()
    
    /**
     * The handler maps each event it receives to a dialog class. Each branch builds a fresh
     * instance that is only kept when the action adds it; for DISMISS and UPDATE the instance
     * serves just as the class key for the lookup.
     */
    fun listenToDialogEvents(scope: CoroutineScope) = eventBus.observeDialogEvents(scope) { event ->
        when (event) {
            is ZmMeetingDialogEvent.SingletonEventT -> {
                // Empties the whole stack, including dialogs opened by the other listeners, so the
                // published dialogContent becomes null.
                clearDialogs()
            }
            is ZmMeetingDialogEvent.ParamEventQ0 -> {
                val dialog = Q0Dialog(this, event.param)
                applyDialogAction(dialog, event.action, null)
            }
            is ZmMeetingDialogEvent.ParamEventG -> {
                val dialog = GDialog(this, event.param)
                applyDialogAction(dialog, event.action, null)
            }
            is ZmMeetingDialogEvent.ParamEventI0 -> {
                val dialog = I0Dialog(this, event.param)
                applyDialogAction(dialog, event.action, null)
            }
            is ZmMeetingDialogEvent.ParamEventN0 -> {
                val dialog = N0Dialog(this, event.param)
                applyDialogAction(dialog, event.action, null)
            }
            is ZmMeetingDialogEvent.ParamEventJ -> {
                val dialog = JDialog(this, event.param)
                applyDialogAction(dialog, event.action, null)
            }
            is ZmMeetingDialogEvent.ParamEventS -> {
                val dialog = DeepfakeRiskDetectedDialog(this, event.param)
                // Only the S, R and P events pass event.param as the update value. Every other
                // branch passes null, so an UPDATE or SHOW_OR_UPDATE on an existing dialog of
                // those other types calls update(null).
                applyDialogAction(dialog, event.action, event.param)
            }
            is ZmMeetingDialogEvent.ParamEventR -> {
                val dialog = RDialog(this, event.param)
                applyDialogAction(dialog, event.action, event.param)
            }
            is ZmMeetingDialogEvent.ParamEventP -> {
                // PDialog is built without the event's param. The param reaches it only through
                // update on UPDATE or SHOW_OR_UPDATE, and not when it is first shown.
                val dialog = PDialog(this)
                applyDialogAction(dialog, event.action, event.param)
            }
            is ZmMeetingDialogEvent.ActionEventQ -> {
                val dialog = QDialog(this)
                applyDialogAction(dialog, event.action, null)
            }
            is ZmMeetingDialogEvent.ParamEventK0 -> {
                val dialog = K0Dialog(this, event.param)
                applyDialogAction(dialog, event.action, null)
            }
            is ZmMeetingDialogEvent.ParamEventD0 -> {
                val dialog = D0Dialog(this, event.param)
                applyDialogAction(dialog, event.action, null)
            }
            is ZmMeetingDialogEvent.ParamEventC0 -> {
                val dialog = C0Dialog(this, event.param)
                applyDialogAction(dialog, event.action, null)
            }
            is ZmMeetingDialogEvent.RecordingReminderEvent -> {
                val dialog = RecordingReminderDialog(this, event.param)
                applyDialogAction(dialog, event.action, null)
            }
            is ZmMeetingDialogEvent.DisclaimerPrivacyEvent -> {
                val dialog = DisclaimerPrivacyDialog(this, event.param)
                applyDialogAction(dialog, event.action, null)
            }
            is ZmMeetingDialogEvent.HostNameEvent -> {
                val dialog = HostNameDialog(this, event.hostName)
                applyDialogAction(dialog, event.action, null)
            }
            is ZmMeetingDialogEvent.TitleDescriptionAltEvent -> {
                // When the check is true, the event is dropped whatever its action, so a DISMISS
                // for an already shown TitleDescriptionAltDialog is skipped as well.
                if (!isConsolidatedDisclaimerActive("EventConfirmStartArchive")) {
                    val dialog = TitleDescriptionAltDialog(this, event.title, event.description)
                    applyDialogAction(dialog, event.action, null)
                }
            }
            is ZmMeetingDialogEvent.DisclaimerPrivacyProtoEvent -> {
                val dialog = UserCustomConfirmStartArchiveDialog(this, event.param)
                applyDialogAction(dialog, event.action, null)
            }
            is ZmMeetingDialogEvent.TitleDescriptionEvent -> {
                val dialog = TitleDescriptionDialog(this, event.title, event.description)
                applyDialogAction(dialog, event.action, null)
            }
            is ZmMeetingDialogEvent.AcrArchivingEvent -> {
                // Same gate as the one above, using its own log label. The AcrDialog is neither
                // shown nor dismissed while the check returns true.
                if (!isConsolidatedDisclaimerActive("EventArchiveReminderDisclaimer")) {
                    val dialog = AcrDialog(this, event.archivingContent, event.isPhoneACR)
                    applyDialogAction(dialog, event.action, null)
                }
            }
            is ZmMeetingDialogEvent.ParamEventF0 -> {
                val dialog = F0Dialog(this, event.param)
                applyDialogAction(dialog, event.action, null)
            }
            is ZmMeetingDialogEvent.ApprovalEvent -> {
                val dialog = ApprovalDialog(this, event.needApproval)
                applyDialogAction(dialog, event.action, null)
            }
            is ZmMeetingDialogEvent.StopRecordDialog -> {
                val dialog = A0Dialog(this)
                applyDialogAction(dialog, event.action, null)
            }
            is ZmMeetingDialogEvent.ParamEventX -> {
                val dialog = XDialog(this, event.param)
                applyDialogAction(dialog, event.action, null)
            }
            is ZmMeetingDialogEvent.ParamEventM0 -> {
                val dialog = M0Dialog(this, event.param)
                applyDialogAction(dialog, event.action, null)
            }
            is ZmMeetingDialogEvent.GdprConfirmEvent -> {
                val dialog = GdprConfirmDialog(this, event.param)
                applyDialogAction(dialog, event.action, null)
            }
            is ZmMeetingDialogEvent.ParamEventF -> {
                val dialog = FDialog(this, event.param)
                applyDialogAction(dialog, event.action, null)
            }
            is ZmMeetingDialogEvent.ParamEventB0 -> {
                val dialog = B0Dialog(this, event.param)
                applyDialogAction(dialog, event.action, null)
            }
            is ZmMeetingDialogEvent.StartSmartRecordDialog -> {
                val dialog = ZDialog(this)
                applyDialogAction(dialog, event.action, null)
            }
            is ZmMeetingDialogEvent.RequestHostToRecordDialog -> {
                val dialog = YDialog(this)
                applyDialogAction(dialog, event.action, null)
            }
            is ZmMeetingDialogEvent.ActionEventE1 -> {
                val dialog = E1Dialog(this)
                applyDialogAction(dialog, event.action, null)
            }
            is ZmMeetingDialogEvent.ActionEventE -> {
                val dialog = EDialog(this)
                applyDialogAction(dialog, event.action, null)
            }
            is ZmMeetingDialogEvent.ParamEventD1 -> {
                val dialog = D1Dialog(this, event.param)
                applyDialogAction(dialog, event.action, null)
            }
            is ZmMeetingDialogEvent.CoHostEvent -> {
                val dialog = CoHostDialog(this, event.isCoHost)
                applyDialogAction(dialog, event.action, null)
            }
            is ZmMeetingDialogEvent.ParamEventY0 -> {
                val dialog = Y0Dialog(this, event.param)
                applyDialogAction(dialog, event.action, null)
            }
            is ZmMeetingDialogEvent.ParamEventR0 -> {
                val dialog = R0Dialog(this, event.param)
                applyDialogAction(dialog, event.action, null)
            }
            is ZmMeetingDialogEvent.ActionEventH -> {
                val dialog = HDialog(this)
                applyDialogAction(dialog, event.action, null)
            }
            is ZmMeetingDialogEvent.AlertEvent -> {
                // Unlike the other constructors, AlertDialog takes the controller as its second
                // argument.
                val dialog = AlertDialog(event.alert, this)
                applyDialogAction(dialog, event.action, null)
            }
            is ZmMeetingDialogEvent.EnableTranslation -> {
                val dialog = U0Dialog(this, event.param)
                applyDialogAction(dialog, event.action, null)
            }
            is ZmMeetingDialogEvent.RequestCaption -> {
                val dialog = O0Dialog(this, event.param)
                applyDialogAction(dialog, event.action, null)
            }
            is ZmMeetingDialogEvent.ParamEventL0 -> {
                val dialog = L0Dialog(this, event.param)
                applyDialogAction(dialog, event.action, null)
            }
            is ZmMeetingDialogEvent.ActionEventZ0 -> {
                val dialog = Z0Dialog(this)
                applyDialogAction(dialog, event.action, null)
            }
            is ZmMeetingDialogEvent.ActionEventW0 -> {
                // W0Dialog also receives the event bus and activeScope, which is not declared in
                // this class.
                val dialog = W0Dialog(this, eventBus, activeScope)
                applyDialogAction(dialog, event.action, null)
            }
            is ZmMeetingDialogEvent.ActionEventX0 -> {
                val dialog = X0Dialog(this)
                applyDialogAction(dialog, event.action, null)
            }
            is ZmMeetingDialogEvent.ActionEventP0 -> {
                val dialog = P0Dialog(this)
                applyDialogAction(dialog, event.action, null)
            }
            is ZmMeetingDialogEvent.ParamEventW -> {
                // WDialog receives clearScope, rather than activeScope, along with the context
                // from getContext.
                val dialog = WDialog(this, event.param, eventBus, clearScope, getContext())
                applyDialogAction(dialog, event.action, null)
            }
            is ZmMeetingDialogEvent.SpeakingLanguageDialog -> {
                val dialog = H0Dialog(this, event.param)
                applyDialogAction(dialog, event.action, null)
            }
            // Transcript events are handled by listenToTranscriptDialogEvents
            is ZmMeetingDialogEvent.ActionEventA1,
            is ZmMeetingDialogEvent.RequesterNameEvent,
            is ZmMeetingDialogEvent.RequesterNameAltEvent,
            is ZmMeetingDialogEvent.TypeEvent,
            is ZmMeetingDialogEvent.UserFromEventS0,
            is ZmMeetingDialogEvent.UserFromAltEvent,
            ZmMeetingDialogEvent.SingletonEventV,
            ZmMeetingDialogEvent.SingletonEventU -> {
            }
            is ZmMeetingDialogEvent.ParamEventG0 -> {
                // G0Dialog is given the bus and clearScope in the same way as WDialog.
                val dialog = G0Dialog(this, event.param, eventBus, clearScope)
                applyDialogAction(dialog, event.action, null)
            }
            is ZmMeetingDialogEvent.ParamEventJ0 -> {
                val dialog = TopicEditDialog(this, event.param)
                applyDialogAction(dialog, event.action, null)
            }
            is ZmMeetingDialogEvent.ParamEventI -> {
                val dialog = IDialog(this, event.param)
                applyDialogAction(dialog, event.action, null)
            }
        }
    }

    /**
     * Handles the transcript-related events that the general listener skips. It observes the same
     * bus, so running both listeners splits the work between them and does not duplicate it.
     */
    fun listenToTranscriptDialogEvents(scope: CoroutineScope) = eventBus.observeDialogEvents(scope) { event ->
        when (event) {
            is ZmMeetingDialogEvent.ActionEventA1 -> {
                val dialog = A1Dialog(this)
                applyDialogAction(dialog, event.action, null)
            }
            is ZmMeetingDialogEvent.RequesterNameEvent -> {
                val dialog = RequesterNameDialog(this, event.requesterName)
                applyDialogAction(dialog, event.action, null)
            }
            is ZmMeetingDialogEvent.RequesterNameAltEvent -> {
                val dialog = RequesterNameAltDialog(this, event.requesterName)
                applyDialogAction(dialog, event.action, null)
            }
            is ZmMeetingDialogEvent.TypeEvent -> {
                // Non-SHOW actions always go through. A SHOW goes through only when
                // TypeDialog.canShow approves the type, so a rejected SHOW leaves the stack
                // untouched.
                if (event.action != ZmMeetingDialogEvent.Action.SHOW || TypeDialog.canShow(event.type)) {
                    val dialog = TypeDialog(this, event.type)
                    applyDialogAction(dialog, event.action, null)
                }
            }
            is ZmMeetingDialogEvent.UserFromEventS0 -> {
                val dialog = ZmRequestStartReceivedDialog(this, event.userFrom)
                applyDialogAction(dialog, event.action, null)
            }
            is ZmMeetingDialogEvent.UserFromAltEvent -> {
                val dialog = ZmRequestStopReceivedDialog(this, event.userFrom)
                applyDialogAction(dialog, event.action, null)
            }
            ZmMeetingDialogEvent.SingletonEventV -> {
                // Removes every dialog of the four transcript classes in one step. For a stack [X,
                // TypeDialog, A1Dialog], this leaves [X] and X becomes the published dialog.
                dialogStack.removeAll { it is RequesterNameDialog || it is RequesterNameAltDialog || it is TypeDialog || it is A1Dialog }
                // Called even when nothing matched, which republishes the current top.
                refreshState()
            }
            ZmMeetingDialogEvent.SingletonEventU -> {
                // Clears both request-received dialogs together and leaves the transcript dialogs
                // removed by SingletonEventV in place.
                dialogStack.removeAll { it is ZmRequestStartReceivedDialog || it is ZmRequestStopReceivedDialog }
                refreshState()
            }
            else -> {}
        }
    }

    /**
     * Handles only ParamEventJ, which the general listener also handles. If both run, a SHOW from
     * the second listener finds the JDialog already present and does nothing, and a second DISMISS
     * finds nothing to remove. A SHOW_LATEST, however, replaces the first instance with the
     * second.
     */
    fun listenToConfUserActionDialogEvents(scope: CoroutineScope) = eventBus.observeDialogEvents(scope) { event ->
        when (event) {
            is ZmMeetingDialogEvent.ParamEventJ -> {
                val dialog = JDialog(this, event.param)
                applyDialogAction(dialog, event.action, null)
            }
            else -> {}
        }
    }

    /**
     * Repeats the S, R, P and Q branches of the general listener, including passing event.param
     * for S, R and P. The same duplicate-delivery behaviour applies when both listeners are
     * active.
     */
    fun listenToDeepfakeDialogEvents(scope: CoroutineScope) = eventBus.observeDialogEvents(scope) { event ->
        when (event) {
            is ZmMeetingDialogEvent.ParamEventS -> {
                val dialog = DeepfakeRiskDetectedDialog(this, event.param)
                applyDialogAction(dialog, event.action, event.param)
            }
            is ZmMeetingDialogEvent.ParamEventR -> {
                val dialog = RDialog(this, event.param)
                applyDialogAction(dialog, event.action, event.param)
            }
            is ZmMeetingDialogEvent.ParamEventP -> {
                val dialog = PDialog(this)
                applyDialogAction(dialog, event.action, event.param)
            }
            is ZmMeetingDialogEvent.ActionEventQ -> {
                val dialog = QDialog(this)
                applyDialogAction(dialog, event.action, null)
            }
            else -> {}
        }
    }

    /**
     * Removes one given instance, the first element equal to it, rather than looking one up by
     * class. Refreshing afterwards lets the dialog below it become the published one.
     */
    fun removeDialog(dialog: PageContent) {
        dialogStack.remove(dialog)
        refreshState()
    }

    /**
     * Applies one action using a class-based lookup. The passed-in dialog is stored only when the
     * action adds it, and updateParam is used only by UPDATE and SHOW_OR_UPDATE.
     */
    private fun applyDialogAction(dialog: PageContent, action: ZmMeetingDialogEvent.Action, updateParam: Any?) {
        val currentDialog = findDialogOfType(dialog::class)
        when (action) {
            ZmMeetingDialogEvent.Action.SHOW -> {
                // A duplicate SHOW is ignored. The existing instance stays where it is in the
                // stack, even if it is not on top.
                if (currentDialog == null) {
                    dialogStack.add(dialog)
                    refreshState()
                }
            }
            ZmMeetingDialogEvent.Action.DISMISS -> {
                // A DISMISS with no dialog of that class on the stack does nothing and does not
                // republish state.
                currentDialog?.let {
                    dialogStack.remove(it)
                    refreshState()
                }
            }
            ZmMeetingDialogEvent.Action.UPDATE -> {
                // The update goes only to the existing dialog. With none present it is dropped,
                // and the state flow is not reassigned because the top element does not change.
                currentDialog?.update(updateParam)
            }
            ZmMeetingDialogEvent.Action.SHOW_LATEST -> {
                // 如果已经存在相同类型的Dialog，先移除它
                currentDialog?.let { dialogStack.remove(it) }
                // Moves the dialog to the top as a new instance. For [A, B, C] with a SHOW_LATEST
                // of A's class, the result is [B, C, A'] and A' is published.
                dialogStack.add(dialog)
                refreshState()
            }
            ZmMeetingDialogEvent.Action.SHOW_OR_UPDATE -> {
                if (currentDialog == null) {
                    // A dialog added here does not receive updateParam. Its initial content comes
                    // only from its constructor.
                    dialogStack.add(dialog)
                    refreshState()
                } else {
                    // In this case the newly built dialog is discarded, and the stack order and
                    // published state stay as they were.
                    currentDialog.update(updateParam)
                }
            }
        }
    }

    private fun findDialogOfType(dialogClass: KClass<out PageContent>): PageContent? {
        // Scans the stack from the bottom for an element of exactly this class. A subclass
        // instance does not match, so it would not block a SHOW or be found for a DISMISS.
        return dialogStack.find { it::class == dialogClass }
    }

    private fun clearDialogs() {
        // Private, and reached only through SingletonEventT.
        dialogStack.clear()
        refreshState()
    }

    private fun refreshState() {
        // Builds a new PageState on each call. For [A, B] it publishes B, after B is removed it
        // publishes A, and on an empty stack lastOrNull yields null.
        _state.value = PageState(
            dialogContent = dialogStack.lastOrNull()
        )
    }

    /**
     * Looks up the current conference info on every call rather than caching it, so the result
     * follows the meeting's current state. It logs at error level with the caller's label whenever
     * it returns true.
     */
    private fun isConsolidatedDisclaimerActive(source: String): Boolean {
        val confInstInfo = sdk.getMeetingService().getConfService().getConfInstInfo()
        val blocked = DisclaimerHelper.hasConsolidatedDisclaimer(confInstInfo, 2)
        if (blocked) {
            ZmLog.e(TAG, "[$source] intercepted by consolidated archive disclaimer")
        }
        return blocked
    }

    companion object {
        /**
         * Log tag used by isConsolidatedDisclaimerActive.
         */
        private const val TAG = "ZmMeetingAlertPageController"
    }
}
