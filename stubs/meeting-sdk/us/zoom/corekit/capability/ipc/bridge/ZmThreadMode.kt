// Stands in for a missing part of the meeting SDK: the thread an IPC call runs on.
package us.zoom.corekit.capability.ipc.bridge

enum class ZmThreadMode { Main, Worker, Any }
