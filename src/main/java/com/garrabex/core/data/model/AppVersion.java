package com.garrabex.core.data.model;

import u6.c_2;

public class AppVersion {

    @c_2("latestVersion")
    private String latestVersion;

    @c_2("minSupportedVersion")
    private String minSupportedVersion;

    /**
     * The getter drops the "is" prefix of the field name. A missing value reads as false.
     */
    @c_2("isMandatoryUpdate")
    private boolean isMandatoryUpdate;

    @c_2("releaseNotes")
    private String releaseNotes;

    @c_2("updateUrl")
    private String updateUrl;

    /**
     * There is no getter for platformKey in this class.
     */
    @c_2("platformKey")
    private String platformKey;

    public String getLatestVersion() { return latestVersion; }

    public String getMinSupportedVersion() { return minSupportedVersion; }

    public boolean isMandatoryUpdate() { return isMandatoryUpdate; }

    public String getReleaseNotes() { return releaseNotes; }

    public String getUpdateUrl() { return updateUrl; }
}
