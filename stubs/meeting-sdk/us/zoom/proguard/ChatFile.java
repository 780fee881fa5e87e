// Stands in for a missing part of the meeting SDK: a file picked for a chat message: where it comes from (a path or a content URI), what kind of pick it was, and what it resolves to.
package us.zoom.proguard;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;

import java.io.File;

public class ChatFile {
    private String source;
    private int sourceType;
    private String localPath;
    private String name;
    private long size;

    public ChatFile(String source, int sourceType) {
        this.source = source;
        this.sourceType = sourceType;
        if (source != null && !source.contains("://")) localPath = source;
    }

    public ChatFile() {}

    public String getSource() { return source; }

    public String getLocalPath() { return localPath; }

    public void setLocalPath(String localPath) { this.localPath = localPath; }

    public String getName() { return name; }

    public long getSize() { return size; }

    // Reads the file's name and size from the disk or from the content provider that holds it.
    public ChatFile resolveInfo(Context context, boolean force) {
        if (!force && name != null) return this;
        if (localPath != null) {
            File file = new File(localPath);
            name = file.getName();
            size = file.length();
        } else if (source != null && context != null) {
            try (Cursor cursor = context.getContentResolver().query(Uri.parse(source), null, null, null, null)) {
                if (cursor != null && cursor.moveToFirst()) {
                    int nameIndex = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
                    int sizeIndex = cursor.getColumnIndex(OpenableColumns.SIZE);
                    if (nameIndex >= 0) name = cursor.getString(nameIndex);
                    if (sizeIndex >= 0) size = cursor.getLong(sizeIndex);
                }
            } catch (RuntimeException e) {
                ZmLog.error("ChatFile", e.getMessage());
            }
        }
        return this;
    }
}
