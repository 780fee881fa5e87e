package us.zoom.android.network.config

/**
 * Revocation check result
 */
public enum class RevocationCheckResult {
    GOOD,      // Certificate is not revoked
    REVOKED,   // Certificate is revoked
    UNKNOWN    // Unable to determine revocation status
}
