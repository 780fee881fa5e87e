// Stands in for a missing part of the meeting SDK: the compose box's app integrations.
package us.zoom.proguard

class AppIntegrationHelper
