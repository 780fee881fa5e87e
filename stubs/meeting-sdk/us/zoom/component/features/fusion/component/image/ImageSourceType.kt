// Stands in for a missing part of the meeting SDK: where a card image comes from.
package us.zoom.component.features.fusion.component.image

enum class ImageSourceType { NETWORK, LOCAL_FILE, CONTENT_URI, DRAWABLE_RES }
