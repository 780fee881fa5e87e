// Stands in for a missing part of the meeting SDK: what the transcription module asks of the meeting (no meeting engine here: nothing).
package us.zoom.proguard

class TranscriptionDelegate
