// Stands in for a missing part of the meeting SDK: the audio device settings service.
package us.zoom.proguard;

public interface AudioCommDeviceConfig {
    boolean preferPreSListener();
}
