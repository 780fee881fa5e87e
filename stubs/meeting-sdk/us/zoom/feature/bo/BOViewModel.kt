// Stands in for a missing part of the meeting SDK: the breakout-room view model over the meeting engine.
package us.zoom.feature.bo

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

class BOViewModel : ViewModel() {
    private val boIdList = MutableLiveData<List<String>>(emptyList())

    // The ids of the breakout rooms; the engine publishes none here.
    fun getBOIdList(): LiveData<List<String>> = boIdList

    // Joining a room is the engine's work; without it there is nothing to join.
    fun joinBO(boId: String) {}
}
