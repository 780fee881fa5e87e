// Stands in for a missing part of the meeting SDK: where a camera capture is written, and a path's MIME type.
package us.zoom.proguard;

import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.provider.MediaStore;
import java.io.File;
import us.zoom.libtools.ZmBaseApplication;
import us.zoom.libtools.utils.ZmMimeTypeUtils;

public final class CameraFileUtils {
    private CameraFileUtils() {}

    public static String getMimeType(String path) { return ZmMimeTypeUtils.getMimeType(path); }

    // A new JPEG path in the app's pictures folder.
    public static String createImageFilePath() {
        Context context = ZmBaseApplication.getAppContext();
        File dir = context != null ? context.getExternalFilesDir("Pictures") : null;
        if (dir == null && context != null) dir = context.getFilesDir();
        if (dir != null) dir.mkdirs();
        return new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg").getPath();
    }

    // A new image entry of the media store for a capture to write into.
    public static Uri createImageUri() {
        Context context = ZmBaseApplication.getAppContext();
        if (context == null) return null;
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, "IMG_" + System.currentTimeMillis() + ".jpg");
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        return context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
    }
}
