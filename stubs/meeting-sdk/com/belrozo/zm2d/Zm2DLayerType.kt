// Stands in for a missing part of the meeting SDK: the drawing layers of an annotation window.
package com.belrozo.zm2d

enum class Zm2DLayerType {
    ANNO_BACKGROUND_LAYER, ANNO_CONTENT_LAYER, ANNO_DRAWING_LAYER, ANNO_FEEDBACK_LAYER
}
