// Stands in for a missing part of the meeting SDK: the engine's phone message manager (no engine: it keeps the sessions, scheduled messages and sent messages it is handed, in memory).
package us.zoom.zphone.zpbx;

import com.belrozo.videobox.ptapp.PhoneProtos;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import us.zoom.proguard.PbxMessageSessionItem;
import us.zoom.zphone.zpbx.ui.sms.SmsSessionInfo;

public class CmmSIPMessageManager {
    private static final CmmSIPMessageManager instance = new CmmSIPMessageManager();

    // A message handed to the engine to send: its session (or recipients), text and attachments.
    public static class OutgoingMessage {
        public final String sessionId;
        public final List<String> toNumbers;
        public final String text;
        public final List<String> imagePaths;
        public final List<String> filePaths;

        OutgoingMessage(String sessionId, List<String> toNumbers, String text, List<String> imagePaths, List<String> filePaths) {
            this.sessionId = sessionId;
            this.toNumbers = toNumbers;
            this.text = text;
            this.imagePaths = imagePaths;
            this.filePaths = filePaths;
        }
    }

    private final Map<String, PhoneProtos.PBXMessageSession> sessions = new LinkedHashMap<>();
    private final Map<String, PhoneProtos.PBXSmsScheduleMessage> scheduleMessages = new LinkedHashMap<>();
    private final List<OutgoingMessage> sentMessages = new ArrayList<>();
    private String myJid = "";
    // What the phone service's settings allow in SMS messages; with no engine to say, nothing beyond text.
    private SmsSessionInfo.Config smsConfig = new SmsSessionInfo.Config(false, false, false, false);

    public static CmmSIPMessageManager getInstance() { return instance; }

    public String getMyJid() { return myJid; }

    public PhoneProtos.PBXMessageSession getSessionById(String sessionId) { return sessionId == null ? null : sessions.get(sessionId); }

    public PbxMessageSessionItem getSessionItemById(String sessionId) {
        PhoneProtos.PBXMessageSession session = getSessionById(sessionId);
        return session == null ? null : new PbxMessageSessionItem(session.getId(), session.getContactsList());
    }

    public PhoneProtos.PBXSmsScheduleMessage getScheduleMessage(String scheduleId) {
        return scheduleId == null ? null : scheduleMessages.get(scheduleId);
    }

    public void saveScheduleMessage(PhoneProtos.PBXSmsScheduleMessage message) { scheduleMessages.put(message.getScheduleId(), message); }

    public boolean deleteScheduleMessage(String scheduleId) { return scheduleMessages.remove(scheduleId) != null; }

    // With no number of ours to send from, the session screen is closed.
    public boolean shouldDismissSession(List<String> fromNumbers) {
        return fromNumbers == null || fromNumbers.isEmpty();
    }

    // Scheduling needs a session whose settings allow it.
    public boolean isScheduleSupported(SmsSessionInfo info) {
        return info != null && info.getConfig().isScheduleEnabled();
    }

    public void setSmsConfig(SmsSessionInfo.Config config) { smsConfig = config; }

    public SmsSessionInfo getSessionInfo(String sessionId) { return new SmsSessionInfo(sessionId, smsConfig); }

    public boolean sendMessage(String sessionId, List<String> toNumbers, String text, List<String> imagePaths, List<String> filePaths) {
        sentMessages.add(new OutgoingMessage(sessionId, toNumbers == null ? Collections.emptyList() : new ArrayList<>(toNumbers),
                text, new ArrayList<>(imagePaths), new ArrayList<>(filePaths)));
        return true;
    }

    public List<OutgoingMessage> getSentMessages() { return Collections.unmodifiableList(sentMessages); }
}
