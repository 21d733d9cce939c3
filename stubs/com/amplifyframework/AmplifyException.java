// Stand-in for AWS Amplify (not served to this build): see README.md, "Stand-ins".
package com.amplifyframework;

/**
 * A failure reported by the Amplify stand-in.
 */
public class AmplifyException extends Exception {
    public AmplifyException(String message, Throwable cause) {
        super(message, cause);
    }
}
