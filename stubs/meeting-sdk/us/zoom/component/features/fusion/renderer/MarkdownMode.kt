// Stands in for a missing part of the meeting SDK: how a card's markdown text is rendered.
package us.zoom.component.features.fusion.renderer

enum class MarkdownMode { SERVER_PROCESSED }
