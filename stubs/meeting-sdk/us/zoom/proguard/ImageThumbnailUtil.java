// Stands in for a missing part of the meeting SDK: writes a video's first frame as a JPEG preview of at most width x height.
package us.zoom.proguard;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;

import java.io.FileOutputStream;
import java.io.IOException;

public class ImageThumbnailUtil {
    public static Boolean createVideoThumbnail(String videoPath, String outPath, int width, int height, int quality) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(videoPath);
            Bitmap frame = retriever.getFrameAtTime();
            if (frame == null) return false;
            float scale = Math.min(1f, Math.min((float) width / frame.getWidth(), (float) height / frame.getHeight()));
            Bitmap scaled = Bitmap.createScaledBitmap(frame, Math.max(1, (int) (frame.getWidth() * scale)), Math.max(1, (int) (frame.getHeight() * scale)), true);
            try (FileOutputStream out = new FileOutputStream(outPath)) {
                return scaled.compress(Bitmap.CompressFormat.JPEG, quality, out);
            }
        } catch (RuntimeException | IOException e) {
            ZmLog.error("ImageThumbnailUtil", e.getMessage());
            return false;
        } finally {
            try { retriever.release(); } catch (IOException ignored) { }
        }
    }
}
