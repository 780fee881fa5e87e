// Stands in for a missing part of the meeting SDK: the compose box's own attachment shortcuts, each with its action type and label.
package us.zoom.zmsg.view.adapter.composeBox.vos;

import us.zoom.videomeetings.R;

public enum LocalShortcutsOptItems {
    PHOTO(2, R.string.zm_sms_shortcut_photo_hS),
    CAMERA(3, R.string.zm_sms_shortcut_camera_hS),
    FILE(9, R.string.zm_sms_shortcut_file_hS);

    private final int actionType;
    private final int labelRes;

    LocalShortcutsOptItems(int actionType, int labelRes) {
        this.actionType = actionType;
        this.labelRes = labelRes;
    }

    public LocalShortcutsOptItems getOptItem() { return this; }

    public int getActionType() { return actionType; }

    public int getLabelRes() { return labelRes; }
}
