// Stands in for a missing part of the meeting SDK: the ids of its modules that messages are addressed to.
package us.zoom.module

enum class ZmModules {
    MODULE_BO,
}
