// Stands in for a missing part of the meeting SDK: the SMS session screen: it holds the session's compose box, shown through SimpleActivity.
package us.zoom.zphone.zpbx.ui.sms;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import java.util.ArrayList;
import java.util.List;
import com.belrozo.videobox.SimpleActivity;
import com.belrozo.videobox.ptapp.PhoneProtos;
import us.zoom.uicommon.fragment.ZMFragment;
import us.zoom.videomeetings.R;
import us.zoom.zphone.zpbx.CmmSIPMessageManager;

public class PBXSmsSessionFragment extends ZMFragment implements ChatInputController, SimpleActivity.HostedFragment {
    public static final String ARG_SESSION_ID = "sessionId";
    public static final String ARG_FROM_NUMBER = "fromNumber";
    public static final String ARG_TO_NUMBERS = "toNumbers";
    public static final String ARG_SCHEDULE_MESSAGE_ID = "scheduleMessageId";

    // Opens the session (or, without one, a new message to toNumbers) from a number of ours.
    public static void show(Activity from, String sessionId, String fromNumber, ArrayList<String> toNumbers) {
        Bundle args = new Bundle();
        args.putString(ARG_SESSION_ID, sessionId);
        args.putString(ARG_FROM_NUMBER, fromNumber);
        args.putStringArrayList(ARG_TO_NUMBERS, toNumbers);
        SimpleActivity.show(from, PBXSmsSessionFragment.class.getName(), args, -1);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getChildFragmentManager().addFragmentOnAttachListener((manager, fragment) -> {
            if (fragment instanceof ZmPhoneChatInputFragmentBase) ((ZmPhoneChatInputFragmentBase) fragment).setController(this);
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout root = new FrameLayout(inflater.getContext());
        root.setId(R.id.zm_sms_session_input_container_hS);
        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (getInputFragment() == null) {
            ZmPhoneChatInputFragment input = new ZmPhoneChatInputFragment();
            Bundle inputArgs = new Bundle();
            inputArgs.putString(ARG_SCHEDULE_MESSAGE_ID, getArgument(ARG_SCHEDULE_MESSAGE_ID));
            input.setArguments(inputArgs);
            getChildFragmentManager().beginTransaction()
                    .add(R.id.zm_sms_session_input_container_hS, input, ZmPhoneChatInputFragment.class.getName()).commitNow();
        }
    }

    // Once the compose box has its views, it is given the session, or the recipients of a new message.
    @Override
    public void onInputViewCreated() {
        ZmPhoneChatInputFragmentBase input = getInputFragment();
        if (input == null) return;
        String sessionId = getArgument(ARG_SESSION_ID);
        input.setSession(getArgument(ARG_FROM_NUMBER), CmmSIPMessageManager.getInstance().getSessionInfo(sessionId), false);
        if (sessionId != null && !sessionId.isEmpty()) {
            input.setSessionId(sessionId);
        } else {
            List<String> toNumbers = getArguments() != null ? getArguments().getStringArrayList(ARG_TO_NUMBERS) : null;
            input.setToNumbers(toNumbers);
        }
    }

    public ZmPhoneChatInputFragmentBase getInputFragment() {
        return (ZmPhoneChatInputFragmentBase) getChildFragmentManager().findFragmentByTag(ZmPhoneChatInputFragment.class.getName());
    }

    private String getArgument(String key) {
        return getArguments() != null ? getArguments().getString(key) : null;
    }

    // Closes the session screen.
    public void dismissSession() {
        if (getActivity() != null) getActivity().finish();
    }

    @Override
    public boolean onBackPressed() {
        ZmPhoneChatInputFragmentBase input = getInputFragment();
        return input != null && input.onBackPressed();
    }

    @Override
    public void onInputStateChanged() {
    }

    @Override
    public void onPanelShown() {
    }

    // The compose box names no ids; the scheduled message this screen was opened to edit is dropped.
    @Override
    public void onScheduleCanceled(String sessionId, String scheduleId) {
        CmmSIPMessageManager.getInstance().deleteScheduleMessage(getArgument(ARG_SCHEDULE_MESSAGE_ID));
    }

    @Override
    public void onScheduleEdited(String sessionId, SmsScheduleMessageItem.ScheduleMessageInfo info) {
        PhoneProtos.PBXSmsScheduleMessage stored = CmmSIPMessageManager.getInstance().getScheduleMessage(info.getScheduleId());
        CmmSIPMessageManager.getInstance().saveScheduleMessage(info.toProto(stored != null ? stored.getSendTime() : 0L,
                stored != null && info.isIgnoreFileUpdate() ? stored.getAttachmentsList() : null));
    }
}
