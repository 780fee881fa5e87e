// Stands in for a missing part of the meeting SDK: the SMS message field: an emoji is deleted whole by one backspace.
package us.zoom.zphone.zpbx.ui.sms;

import android.content.Context;
import android.text.Editable;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import java.text.BreakIterator;
import us.zoom.zmsg.view.CommandEditText;

public class SmsCommandEditText extends CommandEditText {
    public SmsCommandEditText(Context context) { super(context); }

    public SmsCommandEditText(Context context, AttributeSet attrs) { super(context, attrs); }

    public void clearEmojiSpans() {
        Editable text = getText();
        if (text == null) return;
        for (ImageSpan span : text.getSpans(0, text.length(), ImageSpan.class)) text.removeSpan(span);
    }

    // With the cursor after an emoji of more than one char, deletes the emoji whole; true when it did.
    public boolean deleteEmojiIfNeeded() {
        Editable text = getText();
        int end = getSelectionEnd();
        if (text == null || end <= 0 || end != getSelectionStart()) return false;
        BreakIterator characters = BreakIterator.getCharacterInstance();
        characters.setText(text.toString());
        int start = characters.preceding(end);
        if (start == BreakIterator.DONE || end - start < 2 || Character.isLetterOrDigit(text.toString().codePointAt(start))) return false;
        text.delete(start, end);
        return true;
    }
}
