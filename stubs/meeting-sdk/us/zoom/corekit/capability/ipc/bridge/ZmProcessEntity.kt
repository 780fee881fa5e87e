// Stands in for a missing part of the meeting SDK: the processes that talk to each other over IPC.
package us.zoom.corekit.capability.ipc.bridge

enum class ZmProcessEntity { Platform, Meeting, Clips, HybridSDK_Demo, Zcc_Video, CLINICAL_NOTE }
