// Stands in for a missing part of the meeting SDK: an AI Companion message of the engine's protocol; no engine sends it here.
package us.zoom.proguard

class StartQueryRequestMsg
