// Stands in for a missing part of the meeting SDK: the states of the meeting's side-panel container; the first commit names none of them.
package us.zoom.uicommon.model

enum class ZmMultitaskingContainerStateEnum
