// Stands in for a missing part of the meeting SDK: the sheet that picks when a scheduled SMS message goes out (today, at the picked time) and saves it.
package us.zoom.zphone.zpbx.ui.sms;

import android.app.Dialog;
import android.os.Bundle;
import android.widget.TimePicker;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;
import java.util.Calendar;
import us.zoom.uicommon.fragment.ZMDialogFragment;
import us.zoom.videomeetings.R;
import us.zoom.zphone.zpbx.CmmSIPMessageManager;

public class SmsScheduledMsgDateTimePickerFragment extends ZMDialogFragment {
    private static final String ARG_INFO = "scheduleInfo";

    public static void show(FragmentActivity activity, SmsScheduleMessageItem.ScheduleMessageInfo info) {
        SmsScheduledMsgDateTimePickerFragment fragment = new SmsScheduledMsgDateTimePickerFragment();
        Bundle args = new Bundle();
        args.putSerializable(ARG_INFO, info);
        fragment.setArguments(args);
        fragment.show(activity.getSupportFragmentManager(), SmsScheduledMsgDateTimePickerFragment.class.getName());
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        SmsScheduleMessageItem.ScheduleMessageInfo info =
                (SmsScheduleMessageItem.ScheduleMessageInfo) requireArguments().getSerializable(ARG_INFO);
        TimePicker picker = new TimePicker(requireContext());
        return new AlertDialog.Builder(requireContext())
                .setTitle(R.string.zm_scheduled_message_title_479453)
                .setView(picker)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> save(info, picker.getHour(), picker.getMinute()))
                .setNegativeButton(android.R.string.cancel, null)
                .create();
    }

    private static void save(SmsScheduleMessageItem.ScheduleMessageInfo info, int hour, int minute) {
        if (info == null) return;
        Calendar at = Calendar.getInstance();
        at.set(Calendar.HOUR_OF_DAY, hour);
        at.set(Calendar.MINUTE, minute);
        CmmSIPMessageManager.getInstance().saveScheduleMessage(info.toProto(at.getTimeInMillis(), null));
    }
}
