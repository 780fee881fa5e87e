// Stands in for a missing part of the meeting SDK: fills the engine's message-input record from a message row.
package us.zoom.proguard;

import android.content.Context;
import com.belrozo.videobox.ptapp.ZMsgProtos;
import us.zoom.zmsg.ptapp.jnibean.ZoomMessage;
import us.zoom.zmsg.ptapp.trigger.ZoomMessenger;

public final class MessageInputBuilder {
    private MessageInputBuilder() {}

    public static void fillMessageInput(ZmMessageItem item, Context context, ZoomMessenger messenger, ZoomMessage message,
            ZMsgProtos.MessageInput.Builder builder) {
        builder.setText(item.getText() == null ? "" : item.getText().toString());
    }
}
