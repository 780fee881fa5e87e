// Stands in for a missing part of the meeting SDK: the video-effects engine's usage tracking, which records nothing here.
package us.zoom.proguard

class VideoEffectsTrackSource
