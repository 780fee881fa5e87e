// Stands in for a missing part of the meeting SDK: the sidecar page logic that its sidecar app module holds while bound.
package us.zoom.zapp.sidecar

class SidecarLogic
