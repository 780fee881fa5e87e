// Stands in for a missing part of the meeting SDK: the topic edit dialog's data under the name the host tools use.
package us.zoom.proguard

typealias TopicEditData = DialogParamJ0
