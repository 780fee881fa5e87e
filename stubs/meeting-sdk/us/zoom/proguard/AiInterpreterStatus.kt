// Stands in for a missing part of the meeting SDK: where the meeting's AI interpreter stands, from stopped to active (the order counts).
package us.zoom.proguard

enum class AiInterpreterStatus { Stopped, MeetingStopped, MeetingStarted, Started, Active }
