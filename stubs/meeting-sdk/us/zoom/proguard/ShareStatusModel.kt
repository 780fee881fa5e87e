// Stands in for a missing part of the meeting SDK: the share's status model.
package us.zoom.proguard

class ShareStatusModel : ShareStatusApi
