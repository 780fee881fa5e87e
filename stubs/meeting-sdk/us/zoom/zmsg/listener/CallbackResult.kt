// Stands in for a missing part of the meeting SDK: how a messenger request ended, handed to result callbacks.
package us.zoom.zmsg.listener

enum class CallbackResult { SUCCESS, FAILURE, TIMEOUT }
