// Stands in for a missing part of the meeting SDK: the in-meeting chat's delete confirmation.
package us.zoom.zmeetingmsg.fragment;

import us.zoom.zmsg.fragment.DeleteMessageConfirmDialog;

public class MeetingDeleteMessageConfirmDialog extends DeleteMessageConfirmDialog {
    public static MeetingDeleteMessageConfirmDialog newInstance(String sessionId, String messageId) {
        MeetingDeleteMessageConfirmDialog dialog = new MeetingDeleteMessageConfirmDialog();
        dialog.setArguments(arguments(sessionId, messageId));
        return dialog;
    }
}
