/*
 * Packages the arguments for CameraDeviceManager.openCamera into a Runnable, so a camera open can
 * be queued on an executor or thread and run later. The AtomicBoolean instance is shared with
 * whoever built the task, so both sides see the same flag.
 */
package us.zoom.android.camera_capture.internal.manager;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import us.zoom.android.camera_capture.model.CameraApiPreference;

public final class CameraOpenTask implements Runnable {

    public final AtomicBoolean finishedFlag;
    public final CameraApiPreference frontPreference;
    public final CameraApiPreference backPreference;
    public final CameraOpenCallback callback;
    public final List cameraIds;

    public CameraOpenTask(AtomicBoolean atomicBoolean, CameraApiPreference cameraApiPreference,
                          CameraApiPreference cameraApiPreference2, CameraOpenCallback cameraOpenCallback, List cameraIds) {

        this.finishedFlag = atomicBoolean;
        this.frontPreference = cameraApiPreference;
        this.backPreference = cameraApiPreference2;
        this.callback = cameraOpenCallback;
        this.cameraIds = cameraIds;
    }

    @Override
    public final void run() {
        // Passes the stored fields unchanged; the task does no work of its own.
        CameraDeviceManager.openCamera(
                this.finishedFlag, 
                this.frontPreference, 
                this.backPreference, 
                this.callback, 
                this.cameraIds);
    }
}
