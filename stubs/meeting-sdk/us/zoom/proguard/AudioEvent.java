// Stands in for a missing part of the meeting SDK: the audio event handlers of the pre-S and S device components.
package us.zoom.proguard;

public interface AudioEvent {
    class PreSHandler implements AudioEvent {}

    class PostSHandler implements AudioEvent {}
}
