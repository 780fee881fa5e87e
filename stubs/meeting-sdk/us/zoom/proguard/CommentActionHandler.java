// Stands in for a missing part of the meeting SDK: a handler of message actions of a chat screen.
package us.zoom.proguard;

import androidx.fragment.app.Fragment;

public class CommentActionHandler extends MessageActionHandler {
    public CommentActionHandler(Fragment fragment) {
        super(fragment);
    }
}
