// Stands in for a missing part of the meeting SDK: the share's info as the share capability hands it on.
package us.zoom.proguard

interface ShareInfoApi
