// Stands in for a missing part of the meeting SDK: the in-app photo picker. In preview mode it hands back the photos it was given as selected; otherwise it loads the device's photo directories through MediaLoader, lists them with the photos of the chosen one, and hands back the tapped photo as selected.
package us.zoom.zimmsg;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import us.zoom.proguard.MediaItem;
import us.zoom.proguard.PhotoDirectory;
import us.zoom.zmsg.photopicker.PhotoInfo;
import us.zoom.zmsg.util.photopicker.MediaLoader;

public class IMPhotoPickerActivity extends Activity implements MediaLoader.ResultCallback {
    private LinearLayout directoryList;
    private LinearLayout photoList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        if (intent.getBooleanExtra("PREVIEW_MODE", false)) {
            Intent result = new Intent();
            if (intent.hasExtra("SELECTED_PHOTOS")) {
                result.putParcelableArrayListExtra("SELECTED_PHOTOS", intent.getParcelableArrayListExtra("SELECTED_PHOTOS"));
            }
            setResult(RESULT_OK, result);
            finish();
            return;
        }
        directoryList = new LinearLayout(this);
        photoList = new LinearLayout(this);
        photoList.setOrientation(LinearLayout.VERTICAL);
        LinearLayout content = new LinearLayout(this);
        content.setOrientation(LinearLayout.VERTICAL);
        content.addView(directoryList);
        content.addView(photoList);
        ScrollView scroll = new ScrollView(this);
        scroll.addView(content);
        setContentView(scroll);
        MediaLoader.start(this, intent.getBooleanExtra("SHOW_GIF", false), intent.getBooleanExtra("SHOW_VIDEO", false));
    }

    // One button a directory, named after it or its folder; the first, all images, is shown at once.
    @Override
    public void onLoaded(List<PhotoDirectory> directories) {
        directoryList.removeAllViews();
        for (PhotoDirectory directory : directories) {
            Button button = new Button(this);
            String name = directory.getName();
            if (name.isEmpty() && !directory.getItems().isEmpty()) {
                name = new File(directory.getItems().get(0).getPath()).getParentFile().getName();
            }
            button.setText(name + " (" + directory.getItems().size() + ")");
            button.setOnClickListener(v -> showPhotos(directory));
            directoryList.addView(button);
        }
        if (!directories.isEmpty()) showPhotos(directories.get(0));
    }

    private void showPhotos(PhotoDirectory directory) {
        photoList.removeAllViews();
        for (MediaItem item : directory.getItems()) {
            TextView row = new TextView(this);
            row.setText(item.getPath());
            row.setPadding(24, 24, 24, 24);
            row.setOnClickListener(v -> pick(item.getPath()));
            photoList.addView(row);
        }
    }

    private void pick(String path) {
        Intent result = new Intent();
        result.putParcelableArrayListExtra("SELECTED_PHOTOS", new ArrayList<>(Collections.singletonList(new PhotoInfo(path))));
        setResult(RESULT_OK, result);
        finish();
    }

    // The loader reports its failure from its own thread.
    @Override
    public void onError(String error) {
        runOnUiThread(() -> {
            TextView text = new TextView(this);
            text.setText(error);
            photoList.addView(text);
        });
    }
}
