// Stands in for a missing part of the meeting SDK: the menu parameters of a message in a thread's comments.
package us.zoom.proguard;

import androidx.fragment.app.Fragment;

public class CommentMenuParams extends MenuParams {
    public CommentMenuParams(String sessionId, Fragment fragment, ZmMessageItem message) {
        super(sessionId, fragment, message);
    }
}
