// Stands in for a missing part of the meeting SDK: the in-app photo picker; without a photo library here it hands back the photos it was given as selected.
package us.zoom.zimmsg;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class IMPhotoPickerActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent result = new Intent();
        if (getIntent().hasExtra("SELECTED_PHOTOS")) {
            result.putParcelableArrayListExtra("SELECTED_PHOTOS", getIntent().getParcelableArrayListExtra("SELECTED_PHOTOS"));
        }
        setResult(RESULT_OK, result);
        finish();
    }
}
