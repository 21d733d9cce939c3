// Stand-in for AWS Amplify's Cognito sign-in plugin (not served to this build): see README.md,
// "Stand-ins". Sign-in is not rebuilt; the plugin only takes part in configuration.
package com.amplifyframework.auth.cognito;

import android.content.Context;

import com.amplifyframework.core.plugin.Plugin;

public class AWSCognitoAuthPlugin implements Plugin {
    @Override
    public void configure(Context context) {
    }
}
