package com.garrabex.core.data.model;

import u6.JsonName;

public class RegisterDeviceRequest {
    @JsonName("deviceId")
    private final String deviceId;
    @JsonName("deviceName")
    private final String deviceName;
    @JsonName("deviceType")
    private final String deviceType;
    @JsonName("platform")
    private final String platform;
    @JsonName("platformVersion")
    private final String platformVersion;
    @JsonName("appVersion")
    private final String appVersion;
    @JsonName("publicKeyPem")
    private final String publicKeyPem;
    @JsonName("browser")
    private final String browser;
    @JsonName("screenResolution")
    private final String screenResolution;

    /**
     * Eight String arguments, with screenResolution after publicKeyPem and no browser argument. A
     * reordering compiles but fills the wrong fields.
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
        // Always null, since the constructor takes no browser value.
        this.browser          = null;
        this.screenResolution = screenResolution;
    }
}
