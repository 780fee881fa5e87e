// Stands in for a missing part of the meeting SDK: how far a zoomed preview image may be panned each way.
package us.zoom.component.businessline.meeting.feature.share.outer.ui.view

data class Boundaries(val minX: Float, val maxX: Float, val minY: Float, val maxY: Float)
