// Stands in for a missing part of the meeting SDK: the kind of main board a module runs on.
package us.zoom.core.model

enum class ZmMainboardType
