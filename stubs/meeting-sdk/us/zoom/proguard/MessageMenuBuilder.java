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

    public MessageMenuBuilder<T> withScene(MenuScene<T> scene) {
        this.scene = scene;
        return this;
    }

    public ArrayList<T> get() {
        return scene == null ? new ArrayList<>() : scene.build(params);
    }
}
