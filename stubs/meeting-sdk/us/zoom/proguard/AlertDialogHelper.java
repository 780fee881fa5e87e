// Stands in for a missing part of the meeting SDK: shows a two-button confirmation dialog.
package us.zoom.proguard;

import android.app.Activity;
import android.content.DialogInterface;

import us.zoom.uicommon.dialog.ZMAlertDialog;

public class AlertDialogHelper {
    public static void showConfirmDialog(Activity activity, String title, String message, int positiveRes, int negativeRes,
            boolean cancelable, DialogInterface.OnClickListener onPositive, DialogInterface.OnClickListener onNegative) {
        new ZMAlertDialog.Builder(activity).setTitle(title).setMessage(message).setPositiveButton(positiveRes, onPositive)
                .setNegativeButton(negativeRes, onNegative).setCancelable(cancelable).create().show();
    }
}
