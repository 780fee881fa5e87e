// Stands in for a missing part of the meeting SDK: the alert that an information barrier blocks the message, with the reason given.
package us.zoom.zmsg.dialog;

import android.app.Activity;
import androidx.appcompat.app.AlertDialog;

public final class InformationBarriesDialog {
    private InformationBarriesDialog() {}

    public static void show(Activity activity, String reason) {
        if (activity == null || activity.isFinishing()) return;
        new AlertDialog.Builder(activity).setMessage(reason).setPositiveButton(android.R.string.ok, null).show();
    }
}
