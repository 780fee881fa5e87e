/*
 * Latest and minimum supported app versions read by Gson, with a mandatory-update flag, release
 * notes and an update link. Versions stay as raw strings; any comparison happens in the caller.
 */
package com.garrabex.core.data.model;

import com.google.gson.annotations.SerializedName;

public class AppVersion {

    @SerializedName("latestVersion")
    private String latestVersion;

    @SerializedName("minSupportedVersion")
    private String minSupportedVersion;

    /**
     * A missing isMandatoryUpdate key leaves this false.
     */
    @SerializedName("isMandatoryUpdate")
    private boolean isMandatoryUpdate;

    @SerializedName("releaseNotes")
    private String releaseNotes;

    @SerializedName("updateUrl")
    private String updateUrl;

    @SerializedName("platformKey")
    private String platformKey;

    public String getLatestVersion() { return latestVersion; }

    public String getMinSupportedVersion() { return minSupportedVersion; }

    public boolean isMandatoryUpdate() { return isMandatoryUpdate; }

    public String getReleaseNotes() { return releaseNotes; }

    public String getUpdateUrl() { return updateUrl; }
}
