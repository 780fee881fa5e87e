// Stands in for a missing part of the meeting SDK: the engine's hub of group-property callbacks; it keeps its listeners; without the engine nothing reports to them.
package us.zoom.zmsg.ptapp.callback;

import java.util.ArrayList;
import java.util.List;

public class ZoomMessengerGroupPropertyUI {
    private static final ZoomMessengerGroupPropertyUI INSTANCE = new ZoomMessengerGroupPropertyUI();
    private final List<IZoomMessengerGroupUIPropertyListener> listeners = new ArrayList<>();

    public static ZoomMessengerGroupPropertyUI getInstance() { return INSTANCE; }

    public void addListener(IZoomMessengerGroupUIPropertyListener listener) {
        if (!listeners.contains(listener)) listeners.add(listener);
    }

    public void removeListener(IZoomMessengerGroupUIPropertyListener listener) { listeners.remove(listener); }

    public interface IZoomMessengerGroupUIPropertyListener {
        void onFetchGroupTimezone(String groupId, List<String> list);
    }

    public static class SimpleZoomMessengerGroupUIListener implements IZoomMessengerGroupUIPropertyListener {
        @Override
        public void onFetchGroupTimezone(String groupId, List<String> list) {}
    }
}
