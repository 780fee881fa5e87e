/*
 * Declares an empty abstract class with no members, usable only as a type.
 */
package us.zoom.android.audiomanager.deviceState;

public abstract class AudioDeviceStateHolder {}
