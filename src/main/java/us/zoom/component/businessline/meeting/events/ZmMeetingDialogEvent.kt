/*
 * Defines the closed set of dialog requests as a sealed hierarchy. Each subclass pairs an Action
 * with the payload its dialog needs, except the three singleton objects, which carry nothing. The
 * base class declares no members, so a receiver must narrow an event to its subclass before it can
 * read action or a payload. Because the hierarchy is sealed, a Kotlin `when` over these events can
 * be exhaustive, and adding a subclass makes such exhaustive `when` expressions fail to compile
 * until the new case is handled.
 */
package us.zoom.component.businessline.meeting.events

import com.belrozo.videobox.confapp.ConfAppProtos
import us.zoom.component.businessline.meeting.business.dialog.params.DisclaimerPrivacyParam
import us.zoom.component.businessline.meeting.business.dialog.params.GDPRConfirmParam
import us.zoom.proguard.AlertContracts
import us.zoom.proguard.DialogParam
import us.zoom.proguard.DialogParamD0
import us.zoom.proguard.DialogParamD1
import us.zoom.proguard.DialogParamF
import us.zoom.proguard.DialogParamG
import us.zoom.proguard.DialogParamG0
import us.zoom.proguard.DialogParamI
import us.zoom.proguard.DialogParamI0
import us.zoom.proguard.DialogParamJ
import us.zoom.proguard.DialogParamJ0
import us.zoom.proguard.DialogParamK0
import us.zoom.proguard.DialogParamL0
import us.zoom.proguard.DialogParamM0
import us.zoom.proguard.DialogParamN0
import us.zoom.proguard.DialogParamP
import us.zoom.proguard.DialogParamQ0
import us.zoom.proguard.DialogParamR
import us.zoom.proguard.DialogParamR0
import us.zoom.proguard.DialogParamS
import us.zoom.proguard.DialogParamW
import us.zoom.proguard.DialogParamX
import us.zoom.proguard.DialogParamY0
import us.zoom.proguard.RequestDialogData
import us.zoom.proguard.TranslationDialogData

/**
 * Type-safe event class for ZmMeetingDialog
 */
sealed class ZmMeetingDialogEvent {
    /**
     * Only declares labels and nothing here interprets them. An exhaustive `when` over Action must
     * cover all five values, including SHOW_LATEST and SHOW_OR_UPDATE.
     */
    enum class Action {
        SHOW,
        DISMISS,
        UPDATE,
        SHOW_LATEST,
        SHOW_OR_UPDATE
    }

    /**
     * This is the only payload that is nullable, and it defaults to null, so ParamEventP(action)
     * yields param == null and readers must handle that. None of these classes is a data class, so
     * two events with equal fields still compare unequal, because equality is by identity.
     */
    class ParamEventP(val action: Action, val param: DialogParamP? = null) : ZmMeetingDialogEvent()

    class ParamEventR(val action: Action, val param: DialogParamR) : ZmMeetingDialogEvent()

    class ActionEventQ(val action: Action) : ZmMeetingDialogEvent()

    class ParamEventS(val action: Action, val param: DialogParamS) : ZmMeetingDialogEvent()

    /**
     * A single shared instance with no action. It can only signal that its event happened and
     * cannot express SHOW versus DISMISS.
     */
    object SingletonEventT : ZmMeetingDialogEvent()

    /**
     * userFrom is passed through unchanged with no range check. UserFromAltEvent has the same
     * shape but is a separate type, so the two are told apart only by class.
     */
    class UserFromEventS0(val action: Action, val userFrom: Long) : ZmMeetingDialogEvent()
    class EnableTranslation(val action: Action, val param: TranslationDialogData) : ZmMeetingDialogEvent()
    class AlertEvent(val action: Action, val alert: AlertContracts) : ZmMeetingDialogEvent()

    object SingletonEventU : ZmMeetingDialogEvent()

    /**
     * Same fields as TitleDescriptionEvent below. Both strings are non-null, but empty strings are
     * accepted because nothing here validates them.
     */
    class TitleDescriptionAltEvent(val action: Action, val title: String, val description: String) : ZmMeetingDialogEvent()
    class UserFromAltEvent(val action: Action, val userFrom: Long) : ZmMeetingDialogEvent()

    object SingletonEventV : ZmMeetingDialogEvent()

    class TitleDescriptionEvent(val action: Action, val title: String, val description: String) : ZmMeetingDialogEvent()

    /**
     * DisclaimerPrivacyParam is also the payload of ParamEventB0, ParamEventC0 and ParamEventF0.
     * The type of the event, not its payload, decides which handler receives it.
     */
    class DisclaimerPrivacyEvent(val action: Action, val param: DisclaimerPrivacyParam) : ZmMeetingDialogEvent()
    class ParamEventW(val action: Action, val param: DialogParamW) : ZmMeetingDialogEvent()
    class ParamEventX(val action: Action, val param: DialogParamX) : ZmMeetingDialogEvent()
    /**
     * Carries the protobuf message itself rather than a converted DisclaimerPrivacyParam.
     */
    class DisclaimerPrivacyProtoEvent(val action: Action, val param: ConfAppProtos.DisclaimerPrivacy) : ZmMeetingDialogEvent()
    /**
     * These three recording events and the ActionEvent classes carry only an action, so any dialog
     * content must come from elsewhere.
     */
    class RequestHostToRecordDialog(val action: Action) : ZmMeetingDialogEvent()
    class StartSmartRecordDialog(val action: Action) : ZmMeetingDialogEvent()
    class StopRecordDialog(val action: Action) : ZmMeetingDialogEvent()
    class ParamEventB0(val action: Action, val param: DisclaimerPrivacyParam) : ZmMeetingDialogEvent()
    class ParamEventC0(val action: Action, val param: DisclaimerPrivacyParam) : ZmMeetingDialogEvent()
    class ParamEventD0(val action: Action, val param: DialogParamD0) : ZmMeetingDialogEvent()
    class ParamEventF0(val action: Action, val param: DisclaimerPrivacyParam) : ZmMeetingDialogEvent()
    class ParamEventG0(val action: Action, val param: DialogParamG0) : ZmMeetingDialogEvent()
    class ActionEventW0(val action: Action) : ZmMeetingDialogEvent()
    class ActionEventX0(val action: Action) : ZmMeetingDialogEvent()
    class ParamEventY0(val action: Action, val param: DialogParamY0) : ZmMeetingDialogEvent()
    class ActionEventZ0(val action: Action) : ZmMeetingDialogEvent()
    class ActionEventA1(val action: Action) : ZmMeetingDialogEvent()
    class ApprovalEvent(val action: Action, val needApproval: Boolean) : ZmMeetingDialogEvent()
    /**
     * Two independent fields; isPhoneACR is not derived from archivingContent.
     */
    class AcrArchivingEvent(val action: Action, val archivingContent: String, val isPhoneACR: Boolean) : ZmMeetingDialogEvent()
    class RequesterNameEvent(val action: Action, val requesterName: String) : ZmMeetingDialogEvent()
    class HostNameEvent(val action: Action, val hostName: String) : ZmMeetingDialogEvent()
    /**
     * Same shape as RequesterNameEvent, kept as a distinct type for separate dispatch.
     */
    class RequesterNameAltEvent(val action: Action, val requesterName: String) : ZmMeetingDialogEvent()
    class CoHostEvent(val action: Action, val isCoHost: Boolean) : ZmMeetingDialogEvent()
    class ActionEventE(val action: Action) : ZmMeetingDialogEvent()
    class ParamEventF(val action: Action, val param: DialogParamF) : ZmMeetingDialogEvent()
    class ParamEventG(val action: Action, val param: DialogParamG) : ZmMeetingDialogEvent()

    /**
     * Typed with the general DialogParam rather than a specific subclass like the other param
     * events.
     */
    class SpeakingLanguageDialog(val action: Action, val param: DialogParam) : ZmMeetingDialogEvent()
    class ParamEventJ0(val action: Action, val param: DialogParamJ0) : ZmMeetingDialogEvent()
    class ParamEventL0(val action: Action, val param: DialogParamL0) : ZmMeetingDialogEvent()
    class ParamEventM0(val action: Action, val param: DialogParamM0) : ZmMeetingDialogEvent()
    class ParamEventR0(val action: Action, val param: DialogParamR0) : ZmMeetingDialogEvent()
    class ActionEventH(val action: Action) : ZmMeetingDialogEvent()
    class ActionEventP0(val action: Action) : ZmMeetingDialogEvent()
    class ParamEventN0(val action: Action, val param: DialogParamN0) : ZmMeetingDialogEvent()
    class RequestCaption(val action: Action, val param: RequestDialogData) : ZmMeetingDialogEvent()
    class ParamEventI(val action: Action, val param: DialogParamI) : ZmMeetingDialogEvent()
    /**
     * type is a raw Int passed through as given, with no range checked here.
     */
    class TypeEvent(val action: Action, val type: Int) : ZmMeetingDialogEvent()
    class ActionEventE1(val action: Action) : ZmMeetingDialogEvent()
    class ParamEventQ0(val action: Action, val param: DialogParamQ0) : ZmMeetingDialogEvent()
    class ParamEventD1(val action: Action, val param: DialogParamD1) : ZmMeetingDialogEvent()
    class ParamEventK0(val action: Action, val param: DialogParamK0) : ZmMeetingDialogEvent()
    class ParamEventI0(val action: Action, val param: DialogParamI0) : ZmMeetingDialogEvent()

    class ParamEventJ(val action: Action, val param: DialogParamJ) : ZmMeetingDialogEvent()
    class GdprConfirmEvent(val action: Action, val param: GDPRConfirmParam) : ZmMeetingDialogEvent()
    /**
     * Like DisclaimerPrivacyProtoEvent, this wraps a ConfAppProtos message directly.
     */
    class RecordingReminderEvent(val action: Action, val param: ConfAppProtos.RecordingReminderInfo) : ZmMeetingDialogEvent()
}
