// Stands in for a missing part of the meeting SDK: the scenes inside the meeting's main scene.
package us.zoom.switchscene.ui.data

enum class MainInsideScene { NormalScene, SharePresentScene }
