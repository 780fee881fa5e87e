// Stands in for a missing part of the meeting SDK: caps the length of what is typed into a field.
package us.zoom.proguard;

import android.content.Context;
import android.text.InputFilter;

public class MaxLengthInputFilter extends InputFilter.LengthFilter {
    public MaxLengthInputFilter(Context context, int maxLength) { super(maxLength); }
}
