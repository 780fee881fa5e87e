// Stands in for a missing part of the meeting SDK: the gallery's grid: view size, rows and columns, cell size and where the grid and its last row start.
package us.zoom.proguard

data class LayoutInfo(
    var viewWidth: Int = 0,
    var viewHeight: Int = 0,
    var rows: Int = 0,
    var columns: Int = 0,
    var unitWidth: Int = 0,
    var unitHeight: Int = 0,
    var startX: Int = 0,
    var startY: Int = 0,
    var lastRowStartX: Int = 0,
)
