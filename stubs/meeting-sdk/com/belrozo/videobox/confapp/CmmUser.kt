// Stands in for a missing part of the meeting SDK: the engine's handle on one meeting user (its id, meeting instance and room).
package com.belrozo.videobox.confapp

class CmmUser(val userID: Long, val confInstType: Int, val roomID: Long)
