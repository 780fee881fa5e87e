// Stands in for a missing part of the meeting SDK: the date and time picker of a scheduled message; the picked time goes to the messenger engine's draft store (absent here), then the listener is told.
package us.zoom.zmsg.fragment;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;

import androidx.fragment.app.FragmentManager;

import java.util.Calendar;

import us.zoom.proguard.IMessengerInst;
import us.zoom.uicommon.fragment.ZMDialogFragment;

public class MMScheduledMessageDateTimePickerFragment extends ZMDialogFragment {
    public interface OnScheduledListener {
        void onScheduled();
    }

    private OnScheduledListener onScheduledListener;

    // The session matters only to the engine's draft store, which is absent.
    public void setSession(String sessionId, String threadId) {}

    public void setOnScheduledListener(OnScheduledListener listener) { onScheduledListener = listener; }

    public void show(IMessengerInst inst, FragmentManager manager, String tag, boolean fromCompose) { show(manager, tag); }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Calendar now = Calendar.getInstance();
        return new DatePickerDialog(requireContext(), (view, year, month, day) -> {
            if (onScheduledListener != null) onScheduledListener.onScheduled();
        }, now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH));
    }
}
