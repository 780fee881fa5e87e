// Stands in for a missing part of the meeting SDK: the audio route types of the audio manager.
package us.zoom.android.audiomanager;

public enum ZmAudioDeviceType {
    InvalidType(-1),
    UNKNOWN(0),
    EARPIECE(1),
    SPEAKER_PHONE(2),
    WIRED_HEADSET(3),
    BLUETOOTH_SCO(4),
    BLUETOOTH_AID(5),
    BLUETOOTH_LE(6);

    private final int value;

    ZmAudioDeviceType(int value) {
        this.value = value;
    }

    /** The number the native audio layer knows this type by. */
    public int value() {
        return value;
    }

    public boolean isWired() {
        return this == WIRED_HEADSET;
    }

    public boolean isBluetooth() {
        return this == BLUETOOTH_SCO || this == BLUETOOTH_AID || this == BLUETOOTH_LE;
    }

    public boolean isBuiltIn() {
        return this == EARPIECE || this == SPEAKER_PHONE;
    }
}
