// Stands in for a missing part of the meeting SDK: the SMS session screen, shown through SimpleActivity: the session's
// messages above its compose box; a long press on a message opens its reaction menu.
package us.zoom.zphone.zpbx.ui.sms;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import com.belrozo.videobox.SimpleActivity;
import com.belrozo.videobox.ptapp.PhoneProtos;
import us.zoom.libtools.utils.ZmMimeTypeUtils;
import us.zoom.proguard.ContextMenuAdapter;
import us.zoom.proguard.ContextMenuItem;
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
        // Registered first: a recreated screen re-attaches its saved compose box inside super.onCreate.
        getChildFragmentManager().addFragmentOnAttachListener((manager, fragment) -> {
            if (fragment instanceof ZmPhoneChatInputFragmentBase) ((ZmPhoneChatInputFragmentBase) fragment).setController(this);
        });
        super.onCreate(savedInstanceState);
    }

    private LinearLayout messageList;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = inflater.getContext();
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        ScrollView scroll = new ScrollView(context);
        messageList = new LinearLayout(context);
        messageList.setOrientation(LinearLayout.VERTICAL);
        messageList.setId(R.id.zm_sms_session_messages_hS);
        scroll.addView(messageList);
        root.addView(scroll, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        FrameLayout input = new FrameLayout(context);
        input.setId(R.id.zm_sms_session_input_container_hS);
        root.addView(input);
        return root;
    }

    // Shows the messages sent in this session, oldest first.
    public void showMessages() {
        if (messageList == null) return;
        messageList.removeAllViews();
        String sessionId = getArgument(ARG_SESSION_ID);
        for (CmmSIPMessageManager.OutgoingMessage message : CmmSIPMessageManager.getInstance().getSentMessages()) {
            if (sessionId == null || !sessionId.equals(message.sessionId)) continue;
            SmsMessageItem item = new SmsMessageItem(message.text, SmsMessageItem.VIEW_TYPE_TEXT);
            AbsSmsView row = SmsMessageItem.createSmsView(messageList.getContext(), item.getViewType());
            row.setSmsItem(item);
            row.setOnLongClickListener(v -> showReactionMenu(v, item));
            messageList.addView(row);
        }
    }

    // The menu shows the message above its one row, Copy, which puts the text on the clipboard.
    private boolean showReactionMenu(View row, SmsMessageItem item) {
        Context context = row.getContext();
        ContextMenuAdapter<ContextMenuItem> adapter = new ContextMenuAdapter<ContextMenuItem>(context) {
            @Override
            public boolean hasHeader() {
                return true;
            }
        };
        adapter.addAll(Collections.singletonList(new ContextMenuItem(context.getString(R.string.zm_sms_copy_hS), 0)));
        PBXReactionContextMenuDialog.builder(context)
                .setAdapter(adapter, new PBXReactionContextMenuDialog.ReactionMenuListener() {
                    @Override
                    public void onContextMenuClick(View view, int position) {
                        ZmMimeTypeUtils.copyText(context, item.getText());
                    }

                    @Override
                    public void onOffsetChanged(int changedOffset) {
                    }
                })
                .setSmsItem(item)
                .setAnchorView(row)
                .setOffsets(row.getTop(), row.getHeight())
                .show(getChildFragmentManager());
        return true;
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
        showMessages();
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
