/*
 * Captcha settings read by Gson: a site key, a version, and per-screen switches for login,
 * registration, password reset, checkout and the contact form. The switches are boxed Booleans,
 * and each isEnabledOn getter maps both null and false to false.
 */
package com.garrabex.core.data.model;

import com.google.gson.annotations.SerializedName;

public class CaptchaConfig {

    @SerializedName("configId")
    private String configId;

    @SerializedName("siteKey")
    private String siteKey;

    @SerializedName("version")
    private String version;

    @SerializedName("enableOnLogin")
    private Boolean enableOnLogin;

    @SerializedName("enableOnRegister")
    private Boolean enableOnRegister;

    @SerializedName("enableOnPasswordReset")
    private Boolean enableOnPasswordReset;

    @SerializedName("enableOnCheckout")
    private Boolean enableOnCheckout;

    @SerializedName("enableOnContactForm")
    private Boolean enableOnContactForm;

    public String getConfigId() { return configId; }
    public String getSiteKey() { return siteKey; }
    public String getVersion() { return version; }
    /**
     * Boolean.TRUE.equals avoids unboxing, so a switch absent from the JSON gives false instead of
     * a NullPointerException.
     */
    public boolean isEnabledOnLogin() { return Boolean.TRUE.equals(enableOnLogin); }
    public boolean isEnabledOnRegister() { return Boolean.TRUE.equals(enableOnRegister); }
    public boolean isEnabledOnPasswordReset() { return Boolean.TRUE.equals(enableOnPasswordReset); }
    public boolean isEnabledOnCheckout() { return Boolean.TRUE.equals(enableOnCheckout); }
    public boolean isEnabledOnContactForm() { return Boolean.TRUE.equals(enableOnContactForm); }

    /** True when both a site key and a version are present. */
    public boolean isUsable() {
        // isEmpty does not trim, so a site key or version of " " still counts as present.
        return siteKey != null && !siteKey.isEmpty()
                && version != null && !version.isEmpty();
    }
}
