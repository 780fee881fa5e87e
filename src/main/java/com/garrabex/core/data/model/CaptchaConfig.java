package com.garrabex.core.data.model;

import u6.c_2;

public class CaptchaConfig {

    @c_2("configId")
    private String configId;

    @c_2("siteKey")
    private String siteKey;

    @c_2("version")
    private String version;

    /**
     * The flags are boxed so that absent values stay null. The isEnabledOn getters map both null
     * and false to false.
     */
    @c_2("enableOnLogin")
    private Boolean enableOnLogin;

    @c_2("enableOnRegister")
    private Boolean enableOnRegister;

    @c_2("enableOnPasswordReset")
    private Boolean enableOnPasswordReset;

    @c_2("enableOnCheckout")
    private Boolean enableOnCheckout;

    @c_2("enableOnContactForm")
    private Boolean enableOnContactForm;

    public String getConfigId() { return configId; }
    public String getSiteKey() { return siteKey; }
    public String getVersion() { return version; }
    public boolean isEnabledOnLogin() { return Boolean.TRUE.equals(enableOnLogin); }
    public boolean isEnabledOnRegister() { return Boolean.TRUE.equals(enableOnRegister); }
    public boolean isEnabledOnPasswordReset() { return Boolean.TRUE.equals(enableOnPasswordReset); }
    public boolean isEnabledOnCheckout() { return Boolean.TRUE.equals(enableOnCheckout); }
    public boolean isEnabledOnContactForm() { return Boolean.TRUE.equals(enableOnContactForm); }

    /** True when both a site key and a version are present. */
    public boolean isUsable() {
        // Null and empty both count as missing. The enable flags are not consulted here, so a
        // usable config may still be off everywhere.
        return siteKey != null && !siteKey.isEmpty()
                && version != null && !version.isEmpty();
    }
}
