/*
 * Request body describing this device for registration, including a PEM public key string. The
 * constructor fixes every final field, and Gson writes them under the keys shown.
 */
package com.garrabex.core.data.model;

import com.google.gson.annotations.SerializedName;

public class RegisterDeviceRequest {
    @SerializedName("deviceId")
    private final String deviceId;
    @SerializedName("deviceName")
    private final String deviceName;
    @SerializedName("deviceType")
    private final String deviceType;
    @SerializedName("platform")
    private final String platform;
    @SerializedName("platformVersion")
    private final String platformVersion;
    @SerializedName("appVersion")
    private final String appVersion;
    @SerializedName("publicKeyPem")
    private final String publicKeyPem;
    @SerializedName("browser")
    private final String browser;
    @SerializedName("screenResolution")
    private final String screenResolution;

    /**
     * The constructor takes eight values for nine fields, so the argument order must follow this
     * parameter list rather than the field list.
     */
    public RegisterDeviceRequest(String deviceId, String deviceName, String deviceType,
                                 String platform, String platformVersion, String appVersion,
                                 String publicKeyPem, String screenResolution) {
        this.deviceId         = deviceId;
        this.deviceName       = deviceName;
        this.deviceType       = deviceType;
        this.platform         = platform;
        this.platformVersion  = platformVersion;
        this.appVersion       = appVersion;
        this.publicKeyPem     = publicKeyPem;
        // browser has no parameter and is always set to null here; with Gson's default settings,
        // this means no browser key is sent.
        this.browser          = null;
        this.screenResolution = screenResolution;
    }
}
