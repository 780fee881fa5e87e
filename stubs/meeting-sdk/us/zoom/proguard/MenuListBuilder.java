// Stands in for a missing part of the meeting SDK: builds a shared file's menu from a message menu's parameters.
package us.zoom.proguard;

import java.util.ArrayList;
import java.util.List;

import us.zoom.zmsg.view.mm.message.menus.MenuScene;
import us.zoom.zmsg.view.mm.message.menus.MessageMenuContext;

public class MenuListBuilder {
    private final MenuConfig config;
    private MessageMenuContext.Args args;

    public MenuListBuilder(MenuConfig config) { this.config = config; }

    public MenuListBuilder withArgs(MessageMenuContext.Args args) {
        this.args = args;
        return this;
    }

    // The file scene's items, each with its label and action.
    public List<MenuItemData> get() {
        List<MenuItemData> items = new ArrayList<>();
        if (args == null) return items;
        for (FileMenuItem item : new MenuScene.FileScene(args.message, args.activity, args.file).build(config)) {
            items.add(new MenuItemData(item.label, item.action));
        }
        return items;
    }
}
