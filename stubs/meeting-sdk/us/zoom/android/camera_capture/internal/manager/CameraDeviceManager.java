// Stands in for a missing part of the meeting SDK: the camera device manager (no camera device here: an open opens nothing).
package us.zoom.android.camera_capture.internal.manager;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import us.zoom.android.camera_capture.model.CameraApiPreference;

public final class CameraDeviceManager {
    private CameraDeviceManager() {}

    /** Opens no camera: the request is only marked finished. */
    public static void openCamera(AtomicBoolean finishedFlag, CameraApiPreference frontPreference,
                                  CameraApiPreference backPreference, CameraOpenCallback callback, List cameraIds) {
        finishedFlag.set(true);
    }
}
