// Stands in for a missing part of the meeting SDK: where a message menu is shown (a message row, a shared file), which decides its items.
package us.zoom.zmsg.view.mm.message.menus;

import java.util.ArrayList;

import us.zoom.proguard.FileMenuItem;
import us.zoom.proguard.MenuParams;
import us.zoom.proguard.ZmMessageItem;
import us.zoom.uicommon.activity.ZMActivity;
import us.zoom.videomeetings.R;
import us.zoom.zmsg.model.MMZoomFile;

public abstract class MenuScene<T> {
    protected final ZmMessageItem message;
    protected final ZMActivity activity;

    protected MenuScene(ZmMessageItem message, ZMActivity activity) {
        this.message = message;
        this.activity = activity;
    }

    public abstract ArrayList<T> build(MenuParams params);

    // A shared file's menu: share when allowed, delete when the user may edit the message.
    public static class FileScene extends MenuScene<FileMenuItem> {
        protected final MMZoomFile file;

        public FileScene(ZmMessageItem message, ZMActivity activity, MMZoomFile file) {
            super(message, activity);
            this.file = file;
        }

        @Override
        public ArrayList<FileMenuItem> build(MenuParams params) {
            ArrayList<FileMenuItem> items = new ArrayList<>();
            if (params.canEdit) {
                items.add(new FileMenuItem(activity.getString(R.string.zm_lbl_delete), 75));
            }
            return items;
        }
    }
}
