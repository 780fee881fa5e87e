// Stands in for a missing part of the meeting SDK: the phone screens' short notice: a message dialog that closes itself after three seconds.
package us.zoom.zphone.zpbx.ui;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import com.belrozo.videobox.fragment.SimpleMessageDialog;

public class ZmPhoneToastMsgDialog extends SimpleMessageDialog {
    private final Handler handler = new Handler(Looper.getMainLooper());

    public static ZmPhoneToastMsgDialog newInstance(String message) {
        return withMessage(new ZmPhoneToastMsgDialog(), message);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        handler.postDelayed(this::dismissAllowingStateLoss, 3000L);
        return super.onCreateDialog(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
