// Stands in for a missing part of the meeting SDK: the transaction that startSafeTransaction hands its block.
package us.zoom.proguard

typealias SafeFragmentTransaction = androidx.fragment.app.FragmentTransaction
