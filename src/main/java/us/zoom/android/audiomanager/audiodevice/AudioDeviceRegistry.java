package us.zoom.android.audiomanager.audiodevice;

import java.util.ArrayList;
import java.util.concurrent.ConcurrentHashMap;

import us.zoom.proguard.AudioDevice;

/**
 * Thread-safe registry that maintains the collection of currently known {@link AudioDevice}s.
 * Provides look-up by identifier, optional address-based indexing, and convenience helpers
 * for bulk operations such as clearing the registry.
 */
class AudioDeviceRegistry {
    private final ConcurrentHashMap<Integer, AudioDevice> devicesById = new ConcurrentHashMap<>();
    /**
     * Null until enableAddressIndex. While null, address registration and removal return false and
     * lookups return null.
     */
    private ConcurrentHashMap<String, AudioDevice> devicesByAddress = null;

    /**
     * Registers a device by its MAC address, if supported.
     * <p>Returns {@code true} only when address-based indexing is enabled and the device
     * was not previously registered with the same address.</p>
     */
    boolean registerByAddress(AudioDevice device) {
        if (devicesByAddress == null) {
            return false;
        }

        // Only register address for Bluetooth devices
        if (!device.isBluetooth() || !device.hasAddress()) {
            return false;
        }

        // Use putIfAbsent to avoid overwriting existing entries
        return devicesByAddress.putIfAbsent(device.getAddress(), device) == null;
    }

    /**
     * Adds a device to the registry. Devices are indexed by ID and optional address when available.
     *
     * @param device Device to add.
     * @return {@code true} if the device has an identifier or was newly registered by address,
     * {@code false} otherwise.
     */
    boolean addDevice(AudioDevice device) {
        boolean added = false;

        if (device.hasId()) {
            // A device with the same id replaces the earlier one.
            devicesById.put(device.getId(), device);

            added = true;
        }
        // Register by address for Bluetooth devices
        if (registerByAddress(device) || added) {
            return true;
        }

        return false;
    }

    /**
     * Removes a device from the address index.
     *
     * @param device Device to remove.
     * @return {@code true} if the device was removed from the address index.
     */
    boolean removeByAddress(AudioDevice device) {
        if (devicesByAddress == null) {
            return false;
        }

        // Only Bluetooth devices are indexed by address
        if (!device.isBluetooth() || !device.hasAddress()) {
            return false;
        }

        // Removes whatever device is stored under this address, even a different instance.
        return devicesByAddress.remove(device.getAddress()) != null;
    }

    /**
     * Retrieves a device by its identifier.
     *
     * @param id Device ID.
     * @return Matching {@link AudioDevice} or {@code null}.
     */
    AudioDevice getById(Integer id) {
        return devicesById.get(id);
    }

    /**
     * Returns a copy of the devices indexed by identifier.
     */
    ArrayList<AudioDevice> getAllDevices() {
        // Only id-indexed devices are returned; devices known only by address are left out.
        return new ArrayList<AudioDevice>(devicesById.values());
    }

    /**
     * Retrieves a device by its Bluetooth address.
     *
     * @param address MAC address.
     * @return Matching {@link AudioDevice} or {@code null} if not indexed or missing.
     */
    AudioDevice getByAddress(String address) {
        if (devicesByAddress == null || address == null || address.isEmpty()) {
            return null;
        }

        return devicesByAddress.get(address);
    }

    /**
     * Enables address-based indexing.
     */
    void enableAddressIndex() {
        // Calling this again keeps the existing index and its entries.
        if (devicesByAddress != null) {
            return;
        }

        devicesByAddress = new ConcurrentHashMap<>();
    }

    /**
     * Removes all devices from all indexes.
     */
    void clear() {
        if (devicesByAddress != null) {
            devicesByAddress.clear();
        }

        devicesById.clear();
    }

    /**
     * Removes a device from all indexes.
     *
     * @param device Device to remove.
     * @return {@code true} if the device has an identifier or was removed from the address index.
     */
    boolean removeDevice(AudioDevice device) {
        boolean removed = false;

        if (device.hasId()) {
            devicesById.remove(device.getId());
            // True for any device with an id, even if nothing was stored under that id.
            removed = true;
        }

        // Address removal is evaluated first so it runs even when the id branch already set
        // removed.
        if (removeByAddress(device) || removed) {
            return true;
        }
        return false;
    }
}
