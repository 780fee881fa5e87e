// Stands in for a missing part of the meeting SDK: which camera API a camera is opened with.
package us.zoom.android.camera_capture.model;

public enum CameraApiPreference {}
