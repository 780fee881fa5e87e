// Stands in for a missing part of the meeting SDK: an audio route device as the audio manager sees it.
package us.zoom.proguard;

import us.zoom.android.audiomanager.ZmAudioDeviceType;

public interface AudioDevice {
    String describe();

    boolean isValid();

    boolean isWired();

    boolean isBluetooth();

    boolean isBuiltIn();

    String getProductName();

    boolean isBluetoothSco();

    String getAddress();

    int getId();

    ZmAudioDeviceType getType();

    boolean hasId();

    boolean hasAddress();

    boolean isConnected();

    boolean isKnownType();

    /** A route that calls can use: any known type other than UNKNOWN. */
    default boolean isCommunicationRoute() {
        return isKnownType() && getType() != ZmAudioDeviceType.UNKNOWN;
    }

    default String getDescription() {
        return describe();
    }
}
