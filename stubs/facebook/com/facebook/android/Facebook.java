// Stand-in for Facebook's Android SDK and sign-in service, written from the project's callers.
package com.facebook.android;

import android.app.Activity;
import android.os.Bundle;

/**
 * A Facebook session: an access token and its expiry. Signing in completes at once with a token
 * made from the app id and the time.
 */
public class Facebook {
    /** Seconds a token made by authorize stays valid. */
    private static final long EXPIRES_IN = 3600;

    private final String mAppId;
    private String mAccessToken;
    private long mAccessExpires;

    public Facebook(String appId) {
        mAppId = appId;
    }

    public String getAccessToken() {
        return mAccessToken;
    }

    public void setAccessToken(String token) {
        mAccessToken = token;
    }

    /** Expiry in milliseconds since the epoch; 0 means it never expires. */
    public long getAccessExpires() {
        return mAccessExpires;
    }

    public void setAccessExpires(long time) {
        mAccessExpires = time;
    }

    public boolean isSessionValid() {
        return mAccessToken != null
                && (mAccessExpires == 0 || System.currentTimeMillis() < mAccessExpires);
    }

    /** Signs in at once and calls onComplete with "access_token" and "expires_in" (seconds). */
    public void authorize(Activity activity, String[] permissions, DialogListener listener) {
        long now = System.currentTimeMillis();
        mAccessToken = mAppId + "-" + now;
        mAccessExpires = now + EXPIRES_IN * 1000;
        Bundle values = new Bundle();
        values.putString("access_token", mAccessToken);
        values.putString("expires_in", String.valueOf(EXPIRES_IN));
        listener.onComplete(values);
    }

    /** Result of the sign-in dialog. */
    public interface DialogListener {
        void onComplete(Bundle values);

        void onFacebookError(FacebookError e);

        void onError(DialogError e);

        void onCancel();
    }
}
