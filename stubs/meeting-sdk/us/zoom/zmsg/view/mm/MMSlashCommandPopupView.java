// Stands in for a missing part of the meeting SDK: the popup above the compose box that lists what can be picked (people to mention, groups, commands, bot commands); a tap on a row tells the listener.
package us.zoom.zmsg.view.mm;

import android.content.Context;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.belrozo.videobox.ptapp.IMProtos;

import java.util.ArrayList;
import java.util.List;

import us.zoom.proguard.SlashCommandRequest;

public class MMSlashCommandPopupView extends PopupWindow {
    private final View anchor;
    private final int popupType;
    protected final List<Object> items = new ArrayList<>();
    private final ListView listView;
    private OnCloseListener onCloseListener;
    private OnCommandClickListener onCommandClickListener;

    public interface OnCloseListener {
        void onShown();

        void onClosed();
    }

    public interface OnCommandClickListener {
        void onCommandClick(Object item, int curAtCharIndex, int inputPosition);
    }

    public interface OnActionClickListener {
        boolean isActionVisible(Object item);

        void onActionClick(Object item);
    }

    // A bot's slash command as a row of the popup.
    public static class RobotCommandItem {
        private final IMProtos.RobotCommand robotCommand;
        private final String commandPrefix;
        private final String robotJid;
        private final int type;

        public RobotCommandItem(IMProtos.RobotCommand robotCommand, String commandPrefix, String robotJid, int type) {
            this.robotCommand = robotCommand;
            this.commandPrefix = commandPrefix;
            this.robotJid = robotJid;
            this.type = type;
        }

        public IMProtos.RobotCommand getRobotCommand() { return robotCommand; }

        public String getCommandPrefix() { return commandPrefix; }

        public String getRobotJid() { return robotJid; }

        public int getType() { return type; }

        @Override
        public String toString() { return commandPrefix; }
    }

    // popupType: 1 bot commands, 2 people, 3 groups, 4 commands.
    public MMSlashCommandPopupView(Context context, View anchor, int popupType) {
        super(context);
        this.anchor = anchor;
        this.popupType = popupType;
        listView = new ListView(context);
        setContentView(listView);
        setOnDismissListener(() -> {
            if (onCloseListener != null) onCloseListener.onClosed();
        });
        listView.setOnItemClickListener((parent, view, position, id) -> {
            if (onCommandClickListener != null) onCommandClickListener.onCommandClick(items.get(position), 0, position);
            dismiss();
        });
    }

    public int getPopupType() { return popupType; }

    public void setOnCloseListener(OnCloseListener listener) { onCloseListener = listener; }

    public void setOnCommandClickListener(OnCommandClickListener listener) { onCommandClickListener = listener; }

    // Rows show no action button, and the popup makes no request of its own.
    public void setOnActionClickListener(OnActionClickListener listener) {}

    public void setRequest(SlashCommandRequest request) {}

    public void show() {
        listView.setAdapter(new ArrayAdapter<>(listView.getContext(), android.R.layout.simple_list_item_1, items));
        if (anchor != null && anchor.getWindowToken() != null) {
            showAsDropDown(anchor);
            if (onCloseListener != null) onCloseListener.onShown();
        }
    }
}
