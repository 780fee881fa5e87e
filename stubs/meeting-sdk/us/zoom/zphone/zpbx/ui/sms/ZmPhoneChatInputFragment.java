// Stands in for a missing part of the meeting SDK: the SMS compose box of a session screen: it hands what is typed and attached to the phone message manager.
package us.zoom.zphone.zpbx.ui.sms;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import java.util.List;
import us.zoom.zmsg.view.CommandEditText;
import us.zoom.zphone.zpbx.CmmSIPMessageManager;

public class ZmPhoneChatInputFragment extends ZmPhoneChatInputFragmentBase {
    // The box's views with its shortcut row (photo, file, camera where the session allows attachments); images the
    // keyboard commits come to this box.
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        setupShortcutsPanel();
        getMessageEditText().setContentListener(this);
        return view;
    }

    // Sends the trimmed text with the attachments, to the session or else to the recipients; true when sent.
    @Override
    public boolean onSendRequested(CommandEditText editText, List<String> imagePaths, List<String> filePaths) {
        String text = editText.getText() == null ? "" : editText.getText().toString().trim();
        if (text.isEmpty() && imagePaths.isEmpty() && filePaths.isEmpty()) return false;
        if (text.length() > getMaxTextLength() || !validateRecipient()) return false;
        return CmmSIPMessageManager.getInstance().sendMessage(sessionId, toNumbers, text, imagePaths, filePaths);
    }

    // The box is emptied and the session screen holding it shows the message.
    @Override
    protected void onMessageSent() {
        clearInput();
        if (getParentFragment() instanceof PBXSmsSessionFragment) ((PBXSmsSessionFragment) getParentFragment()).showMessages();
    }

    @Override
    public boolean hasInitialPhotos() {
        return !selectedImagePaths.isEmpty();
    }
}
