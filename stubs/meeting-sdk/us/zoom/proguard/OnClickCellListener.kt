// Stands in for a missing part of the meeting SDK: the listener an emoji panel tells about taps on its cells.
package us.zoom.proguard

interface OnClickCellListener
