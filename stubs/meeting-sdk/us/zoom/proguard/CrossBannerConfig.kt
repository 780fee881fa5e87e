// Stands in for a missing part of the meeting SDK: the cross banner's configuration, the same thing as the pre-meeting home's banner config.
package us.zoom.proguard

typealias CrossBannerConfig = BannerConfig
