// Stands in for a missing part of the meeting SDK: one video-effect item of the engine.
package com.belrozo.videobox.confapp.videoeffects.jnibridge

class ConfFaceMakeupItem
