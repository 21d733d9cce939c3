// Stand-in for AWS Amplify (not served to this build): see README.md, "Stand-ins".
package com.amplifyframework.core.plugin;

import android.content.Context;

/**
 * A plugin that Amplify.configure sets up.
 */
public interface Plugin {
    void configure(Context context);
}
