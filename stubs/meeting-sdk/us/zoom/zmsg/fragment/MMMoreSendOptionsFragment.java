// Stands in for a missing part of the meeting SDK: the send button's long-press options: schedule the message, or send it to several chats; the choice goes out as a ZMMoreSendEvent.
package us.zoom.zmsg.fragment;

import android.app.Dialog;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;

import org.greenrobot.eventbus.EventBus;

import us.zoom.proguard.IMessengerInst;
import us.zoom.uicommon.fragment.ZMDialogFragment;
import us.zoom.videomeetings.R;
import us.zoom.zmsg.eventbus.ZMMoreSendEvent;

public class MMMoreSendOptionsFragment extends ZMDialogFragment {
    private String sessionId;
    private String threadId;

    public void setSession(String sessionId, String threadId, IMessengerInst inst, boolean isThreadReply) {
        this.sessionId = sessionId;
        this.threadId = threadId;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        String[] options = {getString(R.string.zm_lbl_schedule_message_hc), getString(R.string.zm_mm_lbl_select_recipients_747504)};
        return new AlertDialog.Builder(requireContext())
                .setItems(options, (dialog, which) -> EventBus.getDefault().post(new ZMMoreSendEvent(sessionId, threadId,
                        which == 0 ? ZMMoreSendEvent.Command.OPEN_SCHEDULER : ZMMoreSendEvent.Command.OPEN_SEND_MULTIPLE)))
                .create();
    }
}
