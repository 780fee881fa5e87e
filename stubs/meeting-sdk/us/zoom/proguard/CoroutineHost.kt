// Stands in for a missing part of the meeting SDK: the live transcript's host, the same thing as its controller.
package us.zoom.proguard

typealias CoroutineHost = ZmLiveTranscriptionController
