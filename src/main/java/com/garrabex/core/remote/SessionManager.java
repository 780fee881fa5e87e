package com.garrabex.core.remote;

import android.content.Context;
import android.content.SharedPreferences;

import com.garrabex.core.data.model.AuthResponse;
import com.garrabex.core.data.model.User;

/**
 * The signed-in session: tokens and the signed-in user, kept in private preferences. Every
 * instance reads the same preferences, so a new SessionManager(context) sees the current session.
 */
public class SessionManager {
    private static final String PREFS = "riostack_session";
    private final SharedPreferences prefs;

    public SessionManager(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** Saves a sign-in or token refresh answer; a refresh without a user keeps the stored user. */
    public void saveSession(AuthResponse auth) {
        SharedPreferences.Editor e = prefs.edit()
                .putString("access_token", auth.getToken())
                .putString("refresh_token", auth.getRefreshToken())
                .putString("expires_at", auth.getExpiresAt());
        User user = auth.getUser();
        if (user != null) {
            e.putString("user_id", user.getId())
                    .putString("user_name", user.getFullName())
                    .putString("user_email", user.getEmail())
                    .putString("user_phone", user.getPhoneNumber())
                    .putBoolean("phone_confirmed", user.isPhoneNumberConfirmed());
        }
        e.apply();
    }

    public void clearSession() {
        prefs.edit().clear().apply();
    }

    public boolean isLoggedIn() {
        String token = getAccessToken();
        return token != null && !token.isEmpty();
    }

    public String getAccessToken() { return prefs.getString("access_token", null); }
    public String getRefreshToken() { return prefs.getString("refresh_token", null); }
    /** Tokens handed back by a browser sign-in (Google), before the user is known. */
    public void setAccessToken(String token) { prefs.edit().putString("access_token", token).apply(); }
    public void setRefreshToken(String token) { prefs.edit().putString("refresh_token", token).apply(); }
    public String getUserId() { return prefs.getString("user_id", null); }
    public String getUserName() { return prefs.getString("user_name", null); }
    public void setUserName(String name) { prefs.edit().putString("user_name", name).apply(); }
    public String getUserEmail() { return prefs.getString("user_email", null); }
    public void setUserEmail(String email) { prefs.edit().putString("user_email", email).apply(); }
    public String getUserPhone() { return prefs.getString("user_phone", null); }
    public void setUserPhone(String phone) { prefs.edit().putString("user_phone", phone).apply(); }
    public boolean isPhoneNumberConfirmed() { return prefs.getBoolean("phone_confirmed", false); }
    public void setPhoneNumberConfirmed(boolean confirmed) { prefs.edit().putBoolean("phone_confirmed", confirmed).apply(); }
    public String getGoogleEmail() { return prefs.getString("google_email", null); }
    /** Set when the app opens the Google sign-in; its callback is accepted only while this is set. */
    public boolean isGoogleSignInPending() { return prefs.getBoolean("google_sign_in_pending", false); }
    public void setGoogleSignInPending(boolean pending) { prefs.edit().putBoolean("google_sign_in_pending", pending).apply(); }
}
