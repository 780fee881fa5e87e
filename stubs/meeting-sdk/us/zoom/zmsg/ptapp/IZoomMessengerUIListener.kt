// Stands in for a missing part of the meeting SDK: the listener the engine's messenger tells about its events.
package us.zoom.zmsg.ptapp

interface IZoomMessengerUIListener
