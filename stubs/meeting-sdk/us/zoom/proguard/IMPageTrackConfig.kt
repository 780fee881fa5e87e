// Stands in for a missing part of the meeting SDK: the first-draw tracking of a team-chat page.
package us.zoom.proguard

import us.zoom.zimmsg.model.IMPage

class IMPageTrackConfig(page: IMPage) : PageTrackConfig(page.name)
