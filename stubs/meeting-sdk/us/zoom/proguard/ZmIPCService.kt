// Stands in for a missing part of the meeting SDK: the mark of a service offered to other processes over IPC.
package us.zoom.proguard

interface ZmIPCService
