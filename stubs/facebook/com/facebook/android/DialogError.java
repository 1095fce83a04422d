// Stand-in for Facebook's Android SDK and sign-in service, written from the project's callers.
package com.facebook.android;

/** An error of the sign-in dialog. */
public class DialogError extends Exception {
    public DialogError(String message) {
        super(message);
    }
}
