// Stands in for a missing part of the meeting SDK: the share's status as the share capability hands it on.
package us.zoom.proguard

interface ShareStatusApi
