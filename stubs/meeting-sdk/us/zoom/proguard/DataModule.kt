// Stands in for a missing part of the meeting SDK: the engine's data module, which holds the participant-list repository.
package us.zoom.proguard

class DataModule {
    private val pListRepo = PListRepository()

    fun getPListRepo(): PListRepository = pListRepo
}
