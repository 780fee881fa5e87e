// Stands in for a missing part of the meeting SDK: a receiver of the video-effects engine's callbacks.
package us.zoom.proguard

interface VideoEffectsDispatchListener
