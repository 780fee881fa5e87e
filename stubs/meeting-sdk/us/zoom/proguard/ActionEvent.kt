// Stands in for a missing part of the meeting SDK: the wrapper in which chat screens pass one another an action's value.
package us.zoom.proguard

class ActionEvent<T>(val data: T)
