// Stands in for a missing part of the meeting SDK: makes a when statement a value, so the compiler asks for every case.
package us.zoom.proguard

val <T> T.exhaustive: T
    get() = this
