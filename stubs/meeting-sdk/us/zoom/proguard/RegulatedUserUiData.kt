// Stands in for a missing part of the meeting SDK: what the regulated-user disclaimer shows.
package us.zoom.proguard

import java.io.Serializable

data class RegulatedUserUiData(
    val title: String,
    val message: String,
    val webPageDesc: String? = null,
    val htmlText: String? = null,
    val htmlLink: String? = null,
    val isStayAnywaysVisible: Boolean = false,
) : Serializable
