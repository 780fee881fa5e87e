// Stands in for a missing part of the meeting SDK: marks a page of the docs family.
package us.zoom.proguard

interface DocsPage
