// Stands in for a missing part of the meeting SDK: the receiver of a camera open request's outcome.
package us.zoom.android.camera_capture.internal.manager;

public interface CameraOpenCallback {}
