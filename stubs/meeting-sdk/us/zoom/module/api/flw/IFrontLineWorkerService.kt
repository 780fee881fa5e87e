// Stands in for a missing part of the meeting SDK: the front-line worker service that its chat apps reach through ServiceLocator.
package us.zoom.module.api.flw

interface IFrontLineWorkerService {
    fun generateAssertionAsync(latitude: Double, longitude: Double, timestamp: Long, challenge: String?, jsCallId: String?, accuracy: Float)
    fun isPlayIntegritySupported(): Boolean
}
