/* Stand-in for the Facebook SDK's AccessToken (served by no registry): there is no real sign-in, so
 * the current token is null unless a test supplies one with setCurrentAccessToken. */
package com.facebook;

public final class AccessToken {

    private static AccessToken currentAccessToken;

    private final String userId;
    private final String email;

    /** A token for the Facebook user userId; email (may be null) is what the "me" request answers. */
    public AccessToken(String userId, String email) {
        this.userId = userId;
        this.email = email;
    }

    public static AccessToken getCurrentAccessToken() {
        return currentAccessToken;
    }

    /** Replaces the current token and tells the tracking AccessTokenTrackers. */
    public static void setCurrentAccessToken(AccessToken accessToken) {
        AccessToken oldAccessToken = currentAccessToken;
        currentAccessToken = accessToken;
        AccessTokenTracker.notifyChange(oldAccessToken, accessToken);
    }

    public String getUserId() {
        return userId;
    }

    String getEmail() {
        return email;
    }
}
