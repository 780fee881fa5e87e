// Stands in for a missing part of the meeting SDK: what the sticker panel tells the field it writes into: an emoji goes in at the cursor; a sticker is for the subclass.
package us.zoom.proguard;

import android.content.Context;
import android.text.Editable;
import us.zoom.zimmsg.module.IMModule;
import us.zoom.zmsg.view.CommandEditText;

public class StickerEventListener {
    protected final Context context;
    protected final IMessengerInst messengerInst;
    protected final IMModule module;
    protected final CommandEditText editText;

    public StickerEventListener(Context context, IMessengerInst messengerInst, IMModule module, CommandEditText editText) {
        this.context = context;
        this.messengerInst = messengerInst;
        this.module = module;
        this.editText = editText;
    }

    public void onEmojiSelected(String emoji) {
        Editable text = editText.getText();
        if (text == null || emoji == null) return;
        int start = Math.max(editText.getSelectionStart(), 0);
        int end = Math.max(editText.getSelectionEnd(), 0);
        text.replace(Math.min(start, end), Math.max(start, end), emoji);
    }

    public void onStickerSelected(StickerFile stickerFile) {
    }
}
