// Stands in for a missing part of the meeting SDK: what the attachment preview tells about its images.
package us.zoom.proguard;

import android.view.View;

public interface PreviewImageListener {
    void onImageClick(View view, String filePath, int position);

    boolean canPreview(String filePath, int position);

    void onImageRemove(String filePath, int position);
}
