// Stands in for a missing part of the meeting SDK: the actions a message row offers.
package us.zoom.zmsg.view.mm

enum class MessageItemAction { Copy, Reply, Translate, ShowOriginal, ReadReceipts, MessageItemTemplateJumpChannel }
