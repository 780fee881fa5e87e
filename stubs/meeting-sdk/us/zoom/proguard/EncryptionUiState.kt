// Stands in for a missing part of the meeting SDK: the meeting's encryption sign: its icon and label, or none.
package us.zoom.proguard

data class EncryptionUiState(val iconRes: Int?, val labelRes: Int?)
