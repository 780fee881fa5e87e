// Stands in for a missing part of the meeting SDK: what the engine's deepfake check found in a user's video.
package us.zoom.proguard

enum class DeepfakeStatus { DeepfakeNone, DeepfakeDetected, DeepfakeException }
