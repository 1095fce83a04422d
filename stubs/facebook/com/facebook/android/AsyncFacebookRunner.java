// Stand-in for Facebook's Android SDK and sign-in service, written from the project's callers.
package com.facebook.android;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * Graph API requests. Each accepted request is kept in REQUESTS (so a test can read what was
 * posted) and answered at once from its input.
 */
public class AsyncFacebookRunner {
    /** Every accepted request, oldest first. */
    public static final List<Request> REQUESTS = new ArrayList<>();

    private final Facebook mFacebook;

    public AsyncFacebookRunner(Facebook facebook) {
        mFacebook = facebook;
    }

    /**
     * Answers {"id":"<path>_<hash of the message>"}; refuses with onFacebookError when the session
     * is not valid.
     */
    public void request(String graphPath, Bundle params, String httpMethod,
            RequestListener listener, Object state) {
        if (!mFacebook.isSessionValid()) {
            listener.onFacebookError(new FacebookError("session not valid"), state);
            return;
        }
        REQUESTS.add(new Request(graphPath, params, httpMethod));
        String id = graphPath.replace('/', '_') + "_"
                + Integer.toHexString(String.valueOf(params.getString("message")).hashCode());
        listener.onComplete("{\"id\":\"" + id + "\"}", state);
    }

    /** A kept request. */
    public record Request(String graphPath, Bundle params, String httpMethod) {
    }

    /** Answer of a request. */
    public interface RequestListener {
        void onComplete(String response, Object state);

        void onFacebookError(FacebookError e, Object state);
    }
}
