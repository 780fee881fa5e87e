// Stands in for a missing part of the meeting SDK: a popup over the chat's title that shows a short text (a sticker preview or an error).
package us.zoom.zmsg.view.mm.sticker;

import android.content.Context;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

public class StickerPopupView extends PopupWindow {
    private final TextView textView;

    public StickerPopupView(Context context) {
        super(new TextView(context), android.view.ViewGroup.LayoutParams.WRAP_CONTENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
        textView = (TextView) getContentView();
    }

    public void showAt(View anchor, int nearParsedPos, int headerSize, Boolean above, PMCStickerView.StickerDirection direction, Boolean interrupt, boolean previewMoves) {
        showAsDropDown(anchor);
    }

    // The text, or the highlight when there is no text.
    public void showText(View anchor, CharSequence text, CharSequence highlight, Boolean above, PMCStickerView.StickerDirection direction, Boolean interrupt, boolean previewMoves) {
        textView.setText(text != null ? text : highlight);
        showAsDropDown(anchor);
    }

    public CharSequence getText() { return textView.getText(); }
}
