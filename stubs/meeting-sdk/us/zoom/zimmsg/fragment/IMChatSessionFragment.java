// Stands in for a missing part of the meeting SDK: the team chat's session screen, opened from the chat list: it hosts the session's compose box and hears what it sends, and its info button opens the chat-info screen; the message list comes from the messenger engine, which is absent.
package us.zoom.zimmsg.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.belrozo.videobox.SimpleActivity;

import us.zoom.proguard.ComposeListener;
import us.zoom.uicommon.fragment.ZMFragment;
import us.zoom.videomeetings.R;
import us.zoom.zimmsg.chats.chatinfo.v2.MMChatInfoV2Fragment;

public class IMChatSessionFragment extends ZMFragment implements ComposeListener {
    private static final String INPUT_TAG = "chat_input";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(inflater.getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        Button info = new Button(inflater.getContext());
        info.setId(R.id.chat_session_info_button);
        info.setText(R.string.zm_mm_chat_info);
        info.setOnClickListener(v -> SimpleActivity.show(this, MMChatInfoV2Fragment.class.getName(), getArguments(), -1));
        root.addView(info);
        FrameLayout inputContainer = new FrameLayout(inflater.getContext());
        inputContainer.setId(R.id.chat_session_input_container);
        root.addView(inputContainer);
        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ZmIMChatInputFragment input = (ZmIMChatInputFragment) getChildFragmentManager().findFragmentByTag(INPUT_TAG);
        if (input == null) {
            input = new ZmIMChatInputFragment();
            input.setArguments(getArguments());
            getChildFragmentManager().beginTransaction().add(R.id.chat_session_input_container, input, INPUT_TAG).commitNow();
        }
        input.setComposeListener(this);
    }

    @Override
    public void onSendAborted(String sessionId, String messageId) { showSendFailed(); }

    @Override
    public void onSendFailed(String sessionId, String messageId) { showSendFailed(); }

    private void showSendFailed() {
        if (getContext() != null) Toast.makeText(getContext(), R.string.zm_hint_msg_send_failed, Toast.LENGTH_SHORT).show();
    }
}
