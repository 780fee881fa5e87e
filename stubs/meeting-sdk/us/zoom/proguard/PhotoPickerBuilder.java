// Stands in for a missing part of the meeting SDK: opens the in-app photo picker with its choices as extras; it hands the picked photos back under SELECTED_PHOTOS.
package us.zoom.proguard;

import android.app.Activity;
import android.content.Intent;
import androidx.fragment.app.Fragment;
import java.util.ArrayList;
import us.zoom.zmsg.photopicker.PhotoInfo;

public class PhotoPickerBuilder {
    private final Intent intent = new Intent();

    public static PhotoPickerBuilder create() { return new PhotoPickerBuilder(); }

    public PhotoPickerBuilder setMaxCount(int count) { intent.putExtra("MAX_COUNT", count); return this; }
    public PhotoPickerBuilder setShowCamera(boolean show) { intent.putExtra("SHOW_CAMERA", show); return this; }
    public PhotoPickerBuilder setShowGif(boolean show) { intent.putExtra("SHOW_GIF", show); return this; }
    public PhotoPickerBuilder setShowVideo(boolean show) { intent.putExtra("SHOW_VIDEO", show); return this; }
    public PhotoPickerBuilder setShowOriginal(boolean show) { intent.putExtra("SHOW_ORIGINAL", show); return this; }
    public PhotoPickerBuilder setSingleSelect(boolean single) { intent.putExtra("SINGLE_SELECT", single); return this; }
    public PhotoPickerBuilder setPreviewMode(boolean preview) { intent.putExtra("PREVIEW_MODE", preview); return this; }
    public PhotoPickerBuilder setCurrentItem(int position) { intent.putExtra("CURRENT_ITEM", position); return this; }
    public PhotoPickerBuilder setSessionId(String sessionId) { intent.putExtra("SESSION_ID", sessionId); return this; }
    public PhotoPickerBuilder setSelectedPhotos(ArrayList<PhotoInfo> photos) { intent.putParcelableArrayListExtra("SELECTED_PHOTOS", photos); return this; }
    public PhotoPickerBuilder setStickerPhotos(ArrayList<PhotoInfo> photos) { intent.putParcelableArrayListExtra("STICKER_PHOTOS", photos); return this; }

    @SuppressWarnings("deprecation")
    public void start(Fragment fragment, int requestCode, Class<? extends Activity> pickerClass) {
        if (fragment.getContext() == null) return;
        intent.setClass(fragment.getContext(), pickerClass);
        ActivityLauncher.startActivityForResult(fragment, intent, requestCode);
    }
}
