// Stands in for a missing part of the meeting SDK: a link in the compose box's text.
package us.zoom.proguard;

import android.text.style.URLSpan;

public class LinkSpan extends URLSpan {
    public LinkSpan(String url) { super(url); }
}
