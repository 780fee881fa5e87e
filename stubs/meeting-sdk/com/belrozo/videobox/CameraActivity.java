// Stands in for a missing part of the meeting SDK: the in-app camera screen; the device's camera is absent here, so it answers with result 10, which asks its caller to use the system camera instead.
package com.belrozo.videobox;

import android.app.Activity;
import android.os.Bundle;

public class CameraActivity extends Activity {
    public static final int RESULT_USE_SYSTEM_CAMERA = 10;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_USE_SYSTEM_CAMERA);
        finish();
    }
}
