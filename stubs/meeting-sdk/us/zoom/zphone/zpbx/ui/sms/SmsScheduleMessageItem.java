// Stands in for a missing part of the meeting SDK: a scheduled SMS message, and the info the schedule picker saves it from.
package us.zoom.zphone.zpbx.ui.sms;

import com.belrozo.videobox.ptapp.PhoneProtos;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SmsScheduleMessageItem {
    private final String scheduleId;
    private final String sessionId;
    private final String text;
    private final String fromNumber;
    private final List<String> toNumbers;
    private final List<SmsFileItem> imageFiles = new ArrayList<>();
    private final List<SmsFileItem> files = new ArrayList<>();

    private SmsScheduleMessageItem(PhoneProtos.PBXSmsScheduleMessage message) {
        scheduleId = message.getScheduleId();
        sessionId = message.getSessionId();
        text = message.getText();
        fromNumber = message.getFromNumber();
        toNumbers = new ArrayList<>(message.getToNumbersList());
        for (PhoneProtos.PBXMessageFile file : message.getAttachmentsList()) {
            SmsFileItem item = SmsFileItem.fromProto(file);
            (item.isImage() ? imageFiles : files).add(item);
        }
    }

    public static SmsScheduleMessageItem fromProto(PhoneProtos.PBXSmsScheduleMessage message) {
        return new SmsScheduleMessageItem(message);
    }

    public String getScheduleId() { return scheduleId; }
    public String getText() { return text; }
    public List<SmsFileItem> getImageFiles() { return imageFiles; }
    public List<SmsFileItem> getFiles() { return files; }

    // The info to save this message again from; the local copies of its files are its paths.
    public static ScheduleMessageInfo toInfo(SmsScheduleMessageItem item) {
        if (item == null) return null;
        ScheduleMessageInfo info = new ScheduleMessageInfo();
        info.scheduleId = item.scheduleId;
        info.setSessionId(item.sessionId);
        info.setText(item.text);
        info.setFromContactNumber(item.fromNumber);
        info.setToContactNumberList(item.toNumbers);
        info.containsFile = !item.imageFiles.isEmpty() || !item.files.isEmpty();
        info.setImagePathList(us.zoom.proguard.SmsUtils.getLocalPaths(item.imageFiles));
        info.setFilePathList(us.zoom.proguard.SmsUtils.getLocalPaths(item.files));
        return info;
    }

    // What a scheduled message is saved from.
    public static class ScheduleMessageInfo implements Serializable {
        private String scheduleId;
        private String sessionId;
        private String text;
        private String fromContactNumber;
        private List<String> toContactNumberList = new ArrayList<>();
        private List<String> imagePathList = new ArrayList<>();
        private List<String> filePathList = new ArrayList<>();
        private boolean containsFile;
        private boolean ignoreFileUpdate;

        public String getScheduleId() { return scheduleId; }
        public String getSessionId() { return sessionId; }
        public void setSessionId(String sessionId) { this.sessionId = sessionId; }
        public String getText() { return text; }
        public void setText(String text) { this.text = text; }
        public String getFromContactNumber() { return fromContactNumber; }
        public void setFromContactNumber(String number) { this.fromContactNumber = number; }
        public List<String> getToContactNumberList() { return toContactNumberList; }
        public void setToContactNumberList(List<String> numbers) { this.toContactNumberList = new ArrayList<>(numbers); }
        public List<String> getImagePathList() { return imagePathList; }
        public void setImagePathList(List<String> paths) { this.imagePathList = paths; }
        public List<String> getFilePathList() { return filePathList; }
        public void setFilePathList(List<String> paths) { this.filePathList = paths; }
        // True when the stored message holds files.
        public boolean isContainsFile() { return containsFile; }
        public boolean isIgnoreFileUpdate() { return ignoreFileUpdate; }
        public void setIgnoreFileUpdate(boolean ignore) { this.ignoreFileUpdate = ignore; }

        // The message to store, sent at sendTime, with the given attachments or else the selected paths'.
        public PhoneProtos.PBXSmsScheduleMessage toProto(long sendTime, List<PhoneProtos.PBXMessageFile> attachments) {
            List<PhoneProtos.PBXMessageFile> files = attachments;
            if (files == null) {
                files = new ArrayList<>();
                List<String> paths = new ArrayList<>(imagePathList);
                paths.addAll(filePathList);
                for (String path : paths) {
                    java.io.File file = new java.io.File(path);
                    String type = us.zoom.proguard.CameraFileUtils.getMimeType(path);
                    files.add(new PhoneProtos.PBXMessageFile("", file.getName(), file.length(), path, type == null ? "" : type));
                }
            }
            return new PhoneProtos.PBXSmsScheduleMessage(scheduleId != null ? scheduleId : java.util.UUID.randomUUID().toString(),
                    orEmpty(sessionId), orEmpty(text), orEmpty(fromContactNumber), toContactNumberList, files, sendTime);
        }

        private static String orEmpty(String s) { return s == null ? "" : s; }
    }
}
