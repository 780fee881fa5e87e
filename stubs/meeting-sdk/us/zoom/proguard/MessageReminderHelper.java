// Stands in for a missing part of the meeting SDK: gives a chat screen its reminder manager and reminder menu items.
package us.zoom.proguard;

import android.content.Context;

public class MessageReminderHelper {
    private final MessageReminderManager manager = new MessageReminderManager();

    public MessageReminderManager getManager() { return manager; }

    public MenuItemData createMenuItem(Context context, int labelRes, int action) {
        return new MenuItemData(context.getString(labelRes), action);
    }
}
