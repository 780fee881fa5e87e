// Stands in for a missing part of the meeting SDK: an event that carries one value.
package us.zoom.proguard

class ValueEvent<T> {
    var value: T? = null
}
