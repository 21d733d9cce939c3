// Stand-in for AWS Amplify (not served to this build): see README.md, "Stand-ins".
package com.amplifyframework.core;

/**
 * Receives the outcome of an Amplify operation.
 */
public interface Consumer<T> {
    void accept(T value);
}
