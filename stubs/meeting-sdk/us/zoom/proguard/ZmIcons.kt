// Stands in for a missing part of the meeting SDK: names of the icons its pages draw.
package us.zoom.proguard

enum class ZmIcons { Check, Forward }
