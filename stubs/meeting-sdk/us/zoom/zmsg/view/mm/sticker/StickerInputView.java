// Stands in for a missing part of the meeting SDK: the emoji panel: one row of emoji buttons, each written into the field through the sticker listener.
package us.zoom.zmsg.view.mm.sticker;

import android.content.Context;
import android.widget.Button;
import android.widget.LinearLayout;
import us.zoom.proguard.StickerEventListener;

public class StickerInputView extends LinearLayout {
    private static final String[] EMOJIS = {"\uD83D\uDE00", "\uD83D\uDC4D", "\u2764\uFE0F", "\uD83D\uDE02", "\uD83C\uDF89"};

    public interface Callback {
        boolean shouldIntercept();
    }

    private StickerEventListener listener;
    private Callback callback;

    public StickerInputView(Context context) {
        super(context);
        for (String emoji : EMOJIS) {
            Button button = new Button(context);
            button.setText(emoji);
            button.setOnClickListener(v -> {
                if (listener != null && (callback == null || !callback.shouldIntercept())) listener.onEmojiSelected(emoji);
            });
            addView(button, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        }
    }

    public void setStickerListener(StickerEventListener listener) { this.listener = listener; }

    public void setCallback(Callback callback) { this.callback = callback; }
}
