/*
 * Enumerates the link kinds, from web URL and email to whiteboard, note and docs.
 */
package us.zoom.component.features.fusion.action

enum class LinkType {
    WEB_URL,
    EMAIL,
    PHONE,
    SIP,
    WHITEBOARD,
    NOTE,
    DOCS
}
