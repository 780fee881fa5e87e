// Stands in for a missing part of the meeting SDK: the entry points from which a meeting join is checked.
package com.belrozo.videobox

enum class PermissionGate {
    JoinFromCall
}
