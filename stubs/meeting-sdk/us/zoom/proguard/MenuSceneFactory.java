// Stands in for a missing part of the meeting SDK: picks the menu scene of a message row by its category.
package us.zoom.proguard;

import java.util.ArrayList;

import us.zoom.uicommon.activity.ZMActivity;
import us.zoom.videomeetings.R;
import us.zoom.zmsg.view.mm.message.menus.MenuScene;

public class MenuSceneFactory {
    public static MenuScene<MenuItemData> create(int category, ZmMessageItem message, ZMActivity activity, Boolean meetingMode) {
        return new MenuScene<MenuItemData>(message, activity) {
            @Override
            public ArrayList<MenuItemData> build(MenuParams params) {
                ArrayList<MenuItemData> items = new ArrayList<>();
                if (params.canEdit && params.editAllowed) {
                    items.add(new MenuItemData(activity.getString(R.string.zm_mm_lbl_edit_message_19884), 24));
                }
                return items;
            }
        };
    }
}
