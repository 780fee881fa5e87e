/*
 * Holds one audio route as a value: its ZmAudioDeviceType, an optional numeric id, an optional
 * address, a product name and a connected flag. The type answers the wired, Bluetooth and built-in
 * queries. hasId and hasAddress decide which identifiers count, and AudioDeviceRegistry uses the
 * same checks to index devices by id and by address. Equality and hashing rest only on type plus a
 * positive id, so address, name and connection state never affect identity.
 */
package us.zoom.android.audiomanager.audiodevice;

import android.bluetooth.BluetoothAdapter;

import java.util.Objects;

import us.zoom.android.audiomanager.ZmAudioDeviceType;
import us.zoom.proguard.AudioDevice;

class AudioRouteDevice implements AudioDevice {
    private final ZmAudioDeviceType type;
    /**
     * Any value not above zero means the device has no id; hasId, describe and hashCode all test
     * id > 0.
     */
    private int id = 0;
    /**
     * An empty string means no address; the constructors that take an address store it as given.
     */
    private String address = "";
    private String productName = "UnKnown";
    private boolean connected = false;

    AudioRouteDevice(ZmAudioDeviceType type) {
        this.type = type;
    }

    AudioRouteDevice(ZmAudioDeviceType type, int id) {
        this.type = type;
        this.id = id;
    }

    AudioRouteDevice(ZmAudioDeviceType type, int id, String address) {
        this.type = type;
        this.id = id;
        this.address = address;
    }

    AudioRouteDevice(ZmAudioDeviceType type, String address) {
        this.type = type;
        this.address = address;
    }

    void setProductName(String productName) {
        this.productName = productName;
    }

    void setConnected(boolean connected) {
        this.connected = connected;
    }

    @Override
    public String describe() {
        StringBuilder builder = new StringBuilder();

        // Yields, for example, "Product:[UnKnown], RouteType:[EARPIECE]"; the Id and Address parts
        // are appended only when they pass the checks below.
        builder.append("Product:[").append(getProductName()).append("]")
                .append(", RouteType:[").append(getType().name()).append("]");

        if (getId() > 0) {
            builder.append(", Id:[").append(getId()).append("]");
        }

        if (hasAddress()) {
            builder.append(", Address:[").append(getAddress()).append("]");
        }

        return builder.toString();
    }

    @Override
    public boolean isValid() {
        // Needs a known type and at least one usable identifier: an EARPIECE with id 0 and an
        // empty address is invalid, while the same device with id 5 is valid.
        return isKnownType() && (hasId() || hasAddress());
    }

    /**
     * Determines whether the device is wired.
     *
     * @return True if {@code ZmAudioDeviceType.isWired()} is true, false otherwise.
     */
    @Override
    public boolean isWired() {
        return type.isWired();
    }

    @Override
    public boolean isBluetooth() {
        return type.isBluetooth();
    }

    @Override
    public boolean isBuiltIn() {
        return type.isBuiltIn();
    }

    /**
     * Compares this device against another for equality.
     *
     * @param obj The object to compare.
     * @return Whether the items are equal.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }

        if (obj instanceof AudioRouteDevice) {
            AudioRouteDevice other = (AudioRouteDevice) obj;

            boolean isSameValue = this.getType().equals(other.getType());

            if (!isSameValue) {
                return false;
            }

            // Devices of the same type match only when both carry a positive, equal id, so two
            // devices without an id are equal only when they are the same instance.
            return this.hasId() && other.hasId() && this.getId() == other.getId();
        }

        return false;
    }

    /**
     * Generates the hash code for this object.
     *
     * @return The object's hash code.
     */
    @Override
    public int hashCode() {
        // Ids that are not positive fold to 0, so the hash uses the same inputs that equals
        // compares.
        int productId = hasId() ? this.id : 0;

        return Objects.hash(this.type, productId);
    }


    @Override
    public String getProductName() {
        return this.productName;
    }

    /**
     * Indicates whether the device is a Bluetooth SCO.
     *
     * @return True if the device is {@link ZmAudioDeviceType#BLUETOOTH_SCO}, false otherwise.
     */
    @Override
    public boolean isBluetoothSco() {
        return this.type == ZmAudioDeviceType.BLUETOOTH_SCO;
    }

    @Override
    public String getAddress() {
        return this.address;
    }

    @Override
    public int getId() {
        return this.id;
    }

    /**
     * Returns the device type.
     */
    @Override
    public ZmAudioDeviceType getType() {
        return this.type;
    }

    @Override
    public boolean hasId() {
        return id > 0;
    }

    @Override
    public boolean hasAddress() {
        if (this.address.isEmpty()) {
            return false;
        }

        if (isBluetooth()) {
            // The two fixed-address checks and BluetoothAdapter.checkBluetoothAddress, which
            // accepts only upper-case hex, all run on the upper-cased form.
            String upperCaseAddress = this.address.toUpperCase();

            if (upperCaseAddress.equals("00:00:00:00:00:00")
                    || upperCaseAddress.equals("FF:FF:FF:FF:FF:FF")) {
                return false;
            }

            // Validate the Bluetooth MAC address using BluetoothAdapter
            return BluetoothAdapter.checkBluetoothAddress(upperCaseAddress);
        }

        // A device that is not Bluetooth counts any non-empty address as present.
        return true;
    }

    @Override
    public boolean isConnected() {
        return this.connected;
    }

    @Override
    public boolean isKnownType() {
        return this.type != ZmAudioDeviceType.InvalidType;
    }
}
