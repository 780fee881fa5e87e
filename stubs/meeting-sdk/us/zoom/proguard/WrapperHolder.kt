// Stands in for a missing part of the meeting SDK: a cached safe web view wrapper, kept for the next page of the same name.
package us.zoom.proguard

class WrapperHolder(val wrapper: InterceptResult)
