// Stands in for a missing part of the meeting SDK: the meeting's video-effects screen, the concrete video-effects activity that
// the meeting settings open on the effect picked (the feature tabs' selection is set before it starts).
package us.zoom.feature.videoeffects.ui

class ZmMeetingVideoEffectsActivity : ZmVideoEffectsActivity()
