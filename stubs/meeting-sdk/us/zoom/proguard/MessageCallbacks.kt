// Stands in for a missing part of the meeting SDK: the callbacks a card message gives its host.
package us.zoom.proguard

interface MessageCallbacks
