// Stands in for a missing part of the meeting SDK: sends picked files; a selection with files that failed their check shows why instead.
package us.zoom.proguard;

import android.content.Context;

import us.zoom.uicommon.dialog.ZMAlertDialog;
import us.zoom.videomeetings.R;

public class FileSendTask {
    private final Context context;
    private final FileSelection selection;

    public FileSendTask(Context context, INavContext navContext, IMessengerInst inst, FileSelection selection) {
        this.context = context;
        this.selection = selection;
    }

    public void showErrorDialog() {
        if (selection.getFailed().isEmpty()) return;
        new ZMAlertDialog.Builder(context).setMessage(R.string.zm_msg_file_cannot_send_hc).setPositiveButton(R.string.zm_btn_ok, null).create().show();
    }
}
