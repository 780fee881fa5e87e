// Stands in for a missing part of the meeting SDK: the font styles of a message: its attached files are style items (type 1048576 for an image, 2097152 for a file) at a text position; the text styles themselves are kept by the messenger engine, which is absent.
package us.zoom.proguard;

import android.content.Context;
import android.text.Editable;
import android.text.Spannable;

import com.belrozo.videobox.ptapp.ZMsgProtos;

import java.util.ArrayList;
import java.util.List;

import us.zoom.libtools.utils.ZmMimeTypeUtils;
import us.zoom.zmsg.ptapp.trigger.ZoomMessenger;

public class FontStyleUtil {
    public static final long TYPE_IMAGE = 1048576L;
    public static final long TYPE_FILE = 2097152L;

    public static void appendFileStyles(Context context, ArrayList<ZMsgProtos.FontStyleItem> styles, Object options,
            List<ChatFile> files, int position, IMessengerInst inst) {
        for (ChatFile file : files) {
            String path = file.getLocalPath() != null ? file.getLocalPath() : file.getSource();
            String mime = ZmMimeTypeUtils.getMimeType(path);
            boolean image = mime != null && mime.startsWith("image/");
            styles.add(ZMsgProtos.FontStyleItem.newBuilder().setType(image ? TYPE_IMAGE : TYPE_FILE).setStartpos(position)
                    .setEndpos(position).setFilePath(path).setFileSize(file.getSize()).build());
        }
    }

    public static ZMsgProtos.FontStyle buildFontStyle(Editable text, ZoomMessenger messenger) { return ZMsgProtos.FontStyle.newBuilder().build(); }

    // An edit changes the message when it carries text or styles.
    public static boolean isContentChanged(String text, ArrayList<ZMsgProtos.FontStyleItem> styles, ZMsgProtos.FontStyle style,
            List<ZMsgProtos.AtInfoItem> mentions, ZoomMessenger messenger) {
        return !text.isEmpty() || !styles.isEmpty() || !style.getItemList().isEmpty();
    }

    public static Spannable applyFontStyle(Spannable text, ZMsgProtos.FontStyle style, IMessengerInst inst) { return text; }

    public static void collectSegmentStyles(Editable text, ArrayList<ZMsgProtos.FontStyleItem> segments, int length, IMessengerInst inst) {}
}
