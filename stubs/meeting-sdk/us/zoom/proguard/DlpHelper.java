// Stands in for a missing part of the meeting SDK: the data-loss-prevention checks of chat text. The admin's policies come from the messenger engine, which is absent, so no text matches a policy; the warning and blocked dialogs are real.
package us.zoom.proguard;

import android.content.Context;
import android.content.DialogInterface;

import com.belrozo.videobox.ptapp.IMProtos;

import us.zoom.uicommon.activity.ZMActivity;
import us.zoom.uicommon.dialog.ZMAlertDialog;
import us.zoom.videomeetings.R;

public class DlpHelper {
    // True when a policy dialog was shown for an edited message; no policy matches without the engine.
    public static boolean checkEditMessage(ZMActivity activity, String text, IMessengerInst inst, DialogInterface.OnClickListener onSend) {
        return checkPolicy(text, inst) != null;
    }

    // The policy that the text breaks, or null when it breaks none.
    public static IMProtos.DlpPolicyCheckResult checkPolicy(String text, IMessengerInst inst) { return null; }

    public static IMProtos.DlpPolicyEvent.Builder buildPolicyEvent(Context context, String policyId, String content, String keyword,
            String sessionId, boolean isGroup, IMessengerInst inst) {
        return IMProtos.DlpPolicyEvent.newBuilder().setPolicyID(policyId).setSessionID(sessionId);
    }

    // The user's answer goes to the engine's audit log, which is absent; it is logged here.
    public static void reportAction(IMProtos.DlpPolicyEvent.Builder event, IMessengerInst inst, int userAction) {
        ZmLog.info("DlpHelper", "policy %s action %d", event.build().getPolicyID(), userAction);
    }

    public static void reportCancel(IMProtos.DlpPolicyEvent.Builder event, IMessengerInst inst) { reportAction(event, inst, 0); }

    public static void showWarningDialog(int titleRes, int messageRes, int cancelRes, int confirmRes, ZMActivity activity,
            String policyName, DialogInterface.OnClickListener onConfirm, DialogInterface.OnClickListener onCancel, boolean cancelable) {
        new ZMAlertDialog.Builder(activity).setTitle(titleRes).setMessage(activity.getString(messageRes) + "\n" + policyName)
                .setPositiveButton(confirmRes, onConfirm).setNegativeButton(R.string.zm_btn_cancel, onCancel)
                .setCancelable(cancelable).create().show();
    }

    public static void showBlockedDialog(int titleRes, int messageRes, ZMActivity activity, IMProtos.DlpPolicyEvent.Builder event,
            String policyName, boolean cancelable, IMessengerInst inst) {
        new ZMAlertDialog.Builder(activity).setTitle(titleRes).setMessage(activity.getString(messageRes) + "\n" + policyName)
                .setPositiveButton(R.string.zm_btn_ok, (dialog, which) -> reportAction(event, inst, 3))
                .setCancelable(cancelable).create().show();
    }
}
