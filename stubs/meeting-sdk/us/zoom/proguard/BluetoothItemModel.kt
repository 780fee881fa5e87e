// Stands in for a missing part of the meeting SDK: the notice row that leads to the system's Bluetooth permission.
package us.zoom.proguard

import android.content.Context

class BluetoothItemModel(val onOpenSettings: (Context) -> Unit) : SettingsItemModel()
