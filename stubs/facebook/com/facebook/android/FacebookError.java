// Stand-in for Facebook's Android SDK and sign-in service, written from the project's callers.
package com.facebook.android;

/** An error answered by Facebook. */
public class FacebookError extends RuntimeException {
    public FacebookError(String message) {
        super(message);
    }
}
