/*
 * Carries out push-to-talk requests by looking up IPBXService through ServiceLocator on each call.
 * When the service is absent, the boolean methods return false and the others do nothing. The
 * active channel is returned as a serialized JsPttGetConnectedChannelProto. The modal and
 * clipboard sinks act on the ViewModelProvider set by bindViewModelProvider, or on the application
 * context, and each returns quietly when its input or dependency is missing.
 */
package us.zoom.zapp.internal.jni.phoneapp;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import androidx.lifecycle.ViewModelProvider;

import org.json.JSONException;
import org.json.JSONObject;

import us.zoom.libtools.ZmBaseApplication;
import us.zoom.module.api.pbx.IPBXService;
import us.zoom.proguard.ZmLog;
import us.zoom.proguard.ModalData;
import us.zoom.proguard.ToastUtils;
import us.zoom.proguard.StringUtils;
import us.zoom.proguard.ServiceLocator;
import us.zoom.proguard.ModalViewModel;
import us.zoom.videomeetings.R;
import us.zoom.zapp.protos.ZappProtos;

public class ZappPhoneAppNativeCallImpl extends AbsZappPhoneAppNativeCall {
    private static final String TAG = "ZappPhoneAppNativeCallImpl";

    /**
     * Null until bindViewModelProvider is called and again after unbindViewModelProvider;
     * sinkCloseModal checks it before each use.
     */
    private ViewModelProvider mVMP;

    @Override
    boolean PttConnectChannel(String reqId, String channelId) {
        ZmLog.info(TAG, "PttConnectChannel, jsReqId" + reqId + ",channelId:" + channelId);
        // The service is fetched on every call rather than cached, so a service registered later
        // is picked up without rebinding.
        IPBXService service = ServiceLocator.getInstance().getService(IPBXService.class);
        boolean ret = false;
        if (service != null) {
            // If the service is missing, false is returned, which makes the facade record this
            // request and channel as a failed connect.
            ret = service.startPttChannel(reqId, channelId);
        }
        return ret;
    }

    @Override
    boolean PttDisconnectChannel(String reqId, String channelId) {
        ZmLog.info(TAG, "PttDisconnectChannel, jsReqId" + reqId + ",channelId:" + channelId);
        IPBXService service = ServiceLocator.getInstance().getService(IPBXService.class);
        boolean ret = false;
        if (service != null) {
            ret = service.stopPttChannel(reqId, channelId);
        }
        return ret;
    }

    @Override
    byte[] PttGetActiveChannel() {
        try {
            ZmLog.info(TAG, "PttGetActiveChannel");
            ZappProtos.JsPttGetConnectedChannelProto.Builder builder = ZappProtos.JsPttGetConnectedChannelProto.newBuilder();
            IPBXService service = ServiceLocator.getInstance().getService(IPBXService.class);
            // Stays empty when no service exists, so the message still carries an empty channel id
            // instead of failing.
            String channelId = "";
            if (service != null) {
                channelId = service.getActiveChannel();
            }
            // Generated protobuf setters throw NullPointerException on null, so a null from
            // getActiveChannel ends in the catch below.
            builder.setChannelId(channelId);

            ZappProtos.JsPttGetConnectedChannelProto jsChannelInfo = builder.build();
            return jsChannelInfo.toByteArray();

        } catch (Exception e) {
            ZmLog.info(TAG, "PttGetActiveChannel, Exception e:" + e);
        }
        // Any exception yields a null array rather than an empty serialized message.
        return null;
    }

    @Override
    void PttOpenChannel(String reqId, String channelId) {
        ZmLog.info(TAG, "PttOpenChannel, jsReqId" + reqId + ",channelId:" + channelId);
        IPBXService service = ServiceLocator.getInstance().getService(IPBXService.class);
        if (service != null) {
            // Returns nothing, so a missing service or a failed open is invisible to the caller.
            service.openChannel(reqId, channelId);
        }
    }

    @Override
    boolean PttReleaseTalk(String reqId, String channelId) {
        ZmLog.info(TAG, "PttReleaseTalk");
        IPBXService service = ServiceLocator.getInstance().getService(IPBXService.class);
        boolean ret = false;
        if (service != null) {
            ret = service.pttReleaseMic(reqId, channelId);
        }
        return ret;
    }

    @Override
    boolean PttRequestTalk(String reqId, String channelId) {
        ZmLog.info(TAG, "PttRequestTalk");
        IPBXService service = ServiceLocator.getInstance().getService(IPBXService.class);
        boolean ret = false;
        if (service != null) {
            ret = service.pttRequestMic(reqId, channelId);
        }
        return ret;
    }

    @Override
    public void bindViewModelProvider(ViewModelProvider vmp) {
        ZmLog.debug(TAG, "java bindViewModelProvider called");

        mVMP = vmp;
    }

    @Override
    public void unbindViewModelProvider() {
        ZmLog.debug(TAG, "java unbindViewModelProvider called");

        mVMP = null;
    }

    @Override
    void sinkCloseModal() {
        ZmLog.debug(TAG, "java sinkCloseModal called");

        if (mVMP != null) {
            ModalData<String> eventData = new ModalData<>();
            eventData.setData("closeModal");
            ModalViewModel modalViewModel = mVMP.get(ModalViewModel.class);
            // When nothing is bound, the close request is dropped without logging.
            modalViewModel.postModalEvent(eventData);
        }
    }

    @Override
    void sinkCopyText(final String data) {
        if(StringUtils.isEmptyOrNull(data)) {
            return;
        }
        String transform = "";
        try {
            JSONObject jsonObject = new JSONObject(data);
            // Expects a JSON object such as {"text":"abc"}, which copies "abc". Malformed JSON
            // logs an error and returns; a missing "text" key gives an empty string, which returns
            // at the next check.
            transform = jsonObject.optString("text");
        } catch (JSONException e) {
            ZmLog.error(TAG, "WriteTextToClipboard failed");
            return;
        }

        if(StringUtils.isEmptyOrNull(transform)) {
            return;
        }
        Context context = ZmBaseApplication.getAppContext();
        if(context == null) {
            return;
        }
        ClipboardManager clipboard = (ClipboardManager) context
                .getSystemService(Context.CLIPBOARD_SERVICE);
        // The first argument is only the clip's description label; the copied content is
        // transform.
        ClipData clip = ClipData.newPlainText("zmWriteTextToClipboard", transform);
        clipboard.setPrimaryClip(clip);

        // The confirmation toast is shown only after the clip has been set.
        ToastUtils.show(R.string.zm_lbl_copy_to_clipboard);
    }
}
