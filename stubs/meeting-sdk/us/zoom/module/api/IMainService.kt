// Stands in for a missing part of the meeting SDK: the main app service that its modules reach through ServiceLocator.
package us.zoom.module.api

interface IMainService
