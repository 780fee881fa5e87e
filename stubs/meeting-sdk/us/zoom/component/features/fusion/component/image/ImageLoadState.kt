// Stands in for a missing part of the meeting SDK: the card image's load state.
package us.zoom.component.features.fusion.component.image

enum class ImageLoadState { Loading, Success, Error }
