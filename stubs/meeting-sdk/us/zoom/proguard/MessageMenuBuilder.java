// Stands in for a missing part of the meeting SDK: builds a message menu: the scene lists the items for the given parameters.
package us.zoom.proguard;

import java.util.ArrayList;

import us.zoom.zmsg.view.mm.message.menus.MenuScene;

public class MessageMenuBuilder<T> {
    private final MenuParams params;
    private MenuScene<T> scene;

    public MessageMenuBuilder(MenuParams params) {
        this.params = params;
    }

    // The thread list's form: the builder fills a MenuConfig for the message.
    public MessageMenuBuilder(String sessionId, androidx.fragment.app.Fragment fragment, ZmMessageItem message) {
        this(new MenuConfig(sessionId, fragment, message));
    }

    public MessageMenuBuilder<T> withScene(MenuScene<T> scene) {
        this.scene = scene;
        return this;
    }

    public ArrayList<T> get() {
        return scene == null ? new ArrayList<>() : scene.build(params);
    }

    private MenuConfig config() { return (MenuConfig) params; }

    public MessageMenuBuilder<T> setGroup(boolean isGroup) { params.setGroup(isGroup); return this; }
    public MessageMenuBuilder<T> setAnnouncement(boolean announcement) { config().announcement = announcement; return this; }
    public MessageMenuBuilder<T> setBookmarked(boolean bookmarked) { config().bookmarked = bookmarked; return this; }
    public MessageMenuBuilder<T> setReminderSet(boolean reminderSet) { config().reminderSet = reminderSet; return this; }
    public MessageMenuBuilder<T> setReplyEnabled(boolean replyEnabled) { config().replyEnabled = replyEnabled; return this; }
    public MessageMenuBuilder<T> setPinChecker(kotlin.jvm.functions.Function1<ZmMessageItem, Boolean> pinChecker) { params.setPinChecker(pinChecker); return this; }
    public MenuConfig setEditEnabled(boolean canEdit) { params.setCanEdit(canEdit); return config(); }
}
