/*
 * Restores a saved session into one Facebook object and posts at once if it is valid, otherwise
 * opens the sign-in dialog first. Two sets of callbacks share that object: the Bundle onComplete
 * and the dialog error callbacks answer sign-in, and the two-argument ones answer the feed
 * request. Every path ends in finish(), except a successful sign-in, which saves the session and
 * goes on to post.
 */
package net.meldator.sc.activity;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.facebook.android.AsyncFacebookRunner;
import com.facebook.android.DialogError;
import com.facebook.android.Facebook;
import com.facebook.android.FacebookError;

import net.meldator.sc.facebook.SessionStore;

/**
 * Posts the extra "fb_text" to the player's Facebook feed, signing in first when the saved
 * session is not valid; finishes when the post completes or fails, or sign-in fails.
 */
public class FacebookActivity extends Activity
        implements Facebook.DialogListener, AsyncFacebookRunner.RequestListener {
    private static final String TAG_LOG = "FacebookActivity";
    /** The app id GameScene uses. */
    private static final String FACEBOOK_APP_ID = "YOUR_FACEBOOK_APP_ID";

    private Facebook mFacebook;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mFacebook = new Facebook(FACEBOOK_APP_ID);
        // The token and expiry are loaded into mFacebook here, so a valid stored session skips
        // sign-in.
        if (SessionStore.restore(mFacebook, this)) {
            post();
        } else {
            // The activity is both the host and the DialogListener, so the dialog's results come
            // back to the callbacks below.
            mFacebook.authorize(this, new String[] {"publish_stream"}, this);
        }
    }

    private void post() {
        Bundle params = new Bundle();
        params.putString("message", getIntent().getStringExtra("fb_text"));
        // The request runs asynchronously with a null state object, and its outcome arrives at the
        // two-argument callbacks.
        new AsyncFacebookRunner(mFacebook).request("me/feed", params, "POST", this, null);
    }

    // Sign-in.
    @Override
    public void onComplete(Bundle values) {
        // The session is saved before posting, so the next launch can skip sign-in while the token
        // remains valid.
        SessionStore.save(mFacebook, this);
        post();
    }

    @Override
    public void onFacebookError(FacebookError e) {
        finish();
    }

    @Override
    public void onError(DialogError e) {
        finish();
    }

    @Override
    public void onCancel() {
        finish();
    }

    // Post.
    @Override
    public void onComplete(String response, Object state) {
        Log.d(TAG_LOG, "posted: " + response);
        finish();
    }

    @Override
    public void onFacebookError(FacebookError e, Object state) {
        Log.d(TAG_LOG, "post failed: " + e.getMessage());
        finish();
    }
}
