// Stands in for a missing part of the meeting SDK: a user's video status as the engine reports it.
package us.zoom.hybridsdk.host.entity

class ZMHybridSDKConfVideoStatus
