// Stands in for a missing part of the meeting SDK: its app logger, which is ZmLog.
package us.zoom.proguard

typealias AppLogger = ZmLog
