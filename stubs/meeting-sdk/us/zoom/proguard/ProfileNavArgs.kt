// Stands in for a missing part of the meeting SDK: where the profile page is opened from.
package us.zoom.proguard

import us.zoom.zmsg.navigation2.NullKey

class ProfileNavArgs(val key: NullKey)
