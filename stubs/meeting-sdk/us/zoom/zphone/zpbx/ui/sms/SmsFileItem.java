// Stands in for a missing part of the meeting SDK: a file of an SMS message: its engine id, name, size and local copy.
package us.zoom.zphone.zpbx.ui.sms;

import com.belrozo.videobox.ptapp.PhoneProtos;

public class SmsFileItem {
    private final String fileId;
    private final String fileName;
    private final long fileSize;
    private final String localPath;
    private final String contentType;

    public SmsFileItem(String fileId, String fileName, long fileSize, String localPath, String contentType) {
        this.fileId = fileId;
        this.fileName = fileName;
        this.fileSize = fileSize;
        this.localPath = localPath;
        this.contentType = contentType;
    }

    public static SmsFileItem fromProto(PhoneProtos.PBXMessageFile file) {
        return new SmsFileItem(file.getFileId(), file.getFileName(), file.getFileSize(), file.getLocalPath(), file.getContentType());
    }

    public String getFileId() { return fileId; }
    public String getFileName() { return fileName; }
    public long getFileSize() { return fileSize; }
    public String getLocalPath() { return localPath; }
    public boolean isImage() { return contentType != null && contentType.startsWith("image/"); }

    // The text after the name's last dot; empty when it has none.
    public String getExtension() {
        if (fileName == null || fileName.lastIndexOf('.') < 0) return "";
        return fileName.substring(fileName.lastIndexOf('.') + 1);
    }
}
