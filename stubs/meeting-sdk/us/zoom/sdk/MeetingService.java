// Stand-in for the meeting SDK's public API (the SDK and its meeting servers can't be had): joining a meeting and following its status.
package us.zoom.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import kotlin.Unit;
import us.zoom.component.businessline.meeting.ZmMainMeetingActivity;
import us.zoom.component.businessline.meeting.feature.capture.preventer.CapturePreventerInitializer;
import us.zoom.component.clientbase.uicore.activity.ZmBLLaunchingActivity;
import us.zoom.component.sdk.meetingsdk.ZmMeetingSDKMgr;
import us.zoom.proguard.BillingManager;
import us.zoom.proguard.ConfInstInfo;
import us.zoom.proguard.PreMeetingCallback;

/**
 * A join checks what it is given (a meeting number, a name, and the access token of a join without
 * sign-in) and then reports the meeting's status to the listeners on the main thread as the meeting
 * connects; leaving, as the meeting screen's leave does, reports it disconnecting and idle again.
 */
public class MeetingService {
    public static final int MEETING_ERROR_SUCCESS = 0;
    public static final int MEETING_ERROR_INVALID_ARGUMENTS = 1;
    public static final int MEETING_ERROR_ALREADY_IN_MEETING = 2;

    private final List<MeetingServiceListener> listeners = new CopyOnWriteArrayList<>();
    private final Handler main = new Handler(Looper.getMainLooper());
    private MeetingStatus status = MeetingStatus.MEETING_STATUS_IDLE;
    private String meetingNumber;
    private long inMeetingSince;
    private JoinMeetingOptions joinOptions;

    MeetingService() {
    }

    public int joinMeetingWithParams(Context context, JoinMeetingParams params, JoinMeetingOptions options) {
        if (context == null || params == null || options == null || params.meetingNo == null
                || !params.meetingNo.matches("\\d{9,12}") || params.displayName == null || params.displayName.isBlank()) {
            return MEETING_ERROR_INVALID_ARGUMENTS;
        }
        if (params instanceof JoinMeetingParam4WithoutLogin) {
            String token = ((JoinMeetingParam4WithoutLogin) params).zoomAccessToken;
            if (token == null || token.isBlank()) return MEETING_ERROR_INVALID_ARGUMENTS;
        }
        if (status != MeetingStatus.MEETING_STATUS_IDLE) return MEETING_ERROR_ALREADY_IN_MEETING;
        meetingNumber = params.meetingNo;
        joinOptions = options;
        report(MeetingStatus.MEETING_STATUS_CONNECTING);
        report(MeetingStatus.MEETING_STATUS_INMEETING);
        openMeetingScreen(context);
        return MEETING_ERROR_SUCCESS;
    }

    /** The user leaves the meeting from its own screen. */
    public void leaveMeeting() {
        if (status == MeetingStatus.MEETING_STATUS_IDLE) return;
        report(MeetingStatus.MEETING_STATUS_DISCONNECTING);
        report(MeetingStatus.MEETING_STATUS_IDLE);
    }

    /** The number of the meeting this app is in, or null. */
    public String getCurrentMeetingNumber() {
        return status == MeetingStatus.MEETING_STATUS_INMEETING ? meetingNumber : null;
    }

    /** When this app came into the meeting (epoch milliseconds), or 0 when it is in none. */
    public long getInMeetingSince() {
        return inMeetingSince;
    }

    /** What the join asked the meeting screen to hide, or null when this app is in no meeting. */
    public JoinMeetingOptions getJoinMeetingOptions() {
        return status == MeetingStatus.MEETING_STATUS_IDLE ? null : joinOptions;
    }

    public MeetingStatus getMeetingStatus() {
        return status;
    }

    public void addListener(MeetingServiceListener listener) {
        listeners.add(listener);
    }

    public void removeListener(MeetingServiceListener listener) {
        listeners.remove(listener);
    }

    private void report(MeetingStatus next) {
        status = next;
        if (next == MeetingStatus.MEETING_STATUS_INMEETING) inMeetingSince = System.currentTimeMillis();
        if (next == MeetingStatus.MEETING_STATUS_IDLE) inMeetingSince = 0;
        main.post(() -> {
            // The engine tells the meeting screen that the meeting is ready (8) or left (0).
            if (next == MeetingStatus.MEETING_STATUS_INMEETING || next == MeetingStatus.MEETING_STATUS_IDLE) {
                int cmd = next == MeetingStatus.MEETING_STATUS_INMEETING ? 8 : 0;
                ZmMeetingSDKMgr.getInstance().getConfStatusNotifier().forEach(l -> {
                    l.OnConfStatusChanged(new ConfInstInfo(1), cmd, 0);
                    return Unit.INSTANCE;
                });
            }
            // The meeting's process starting or stopping refreshes the home's meeting list.
            PreMeetingCallback preMeeting = BillingManager.getPreMeetingCallback();
            if (preMeeting != null && next == MeetingStatus.MEETING_STATUS_INMEETING) preMeeting.onConfProcessStarted();
            if (preMeeting != null && next == MeetingStatus.MEETING_STATUS_IDLE) preMeeting.onConfProcessStoped2();
            for (MeetingServiceListener l : listeners) {
                l.onMeetingStatusChanged(next, 0, 0);
                if (next == MeetingStatus.MEETING_STATUS_INMEETING) l.onMeetingParameterNotification(new MeetingParameter(meetingNumber));
            }
        });
    }

    /** As the SDK's own join does, a join (or a start from the home's meetings tab) starts the meeting's capture preventer and opens the meeting screen. */
    public static void openMeetingScreen(Context context) {
        CapturePreventerInitializer.INSTANCE.initialize(true);
        ZmBLLaunchingActivity.Companion.requestDoingAction(context, ZmBLLaunchingActivity.ACTION_LAUNCH_BL_ACTIVITY, null, ZmMainMeetingActivity.class);
    }
}
