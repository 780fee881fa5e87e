// Stands in for a missing part of the meeting SDK: its material-styled text field, an AppCompat EditText.
package us.zoom.uicommon.widget.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

public class ZMMaterialEditText extends AppCompatEditText {
    public ZMMaterialEditText(Context context) { super(context); }

    public ZMMaterialEditText(Context context, AttributeSet attrs) { super(context, attrs); }
}
