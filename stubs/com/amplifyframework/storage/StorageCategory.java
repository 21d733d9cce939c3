// Stand-in for AWS Amplify (not served to this build): see README.md, "Stand-ins".
package com.amplifyframework.storage;

import com.amplifyframework.AmplifyException;
import com.amplifyframework.core.Consumer;
import com.amplifyframework.storage.s3.AWSS3StoragePlugin;

import java.io.InputStream;

/**
 * Amplify.Storage: passes uploads to the configured storage plugin.
 */
public final class StorageCategory {
    private AWSS3StoragePlugin plugin;

    public synchronized void setPlugin(AWSS3StoragePlugin plugin) {
        this.plugin = plugin;
    }

    public void uploadInputStream(String key, InputStream local, Consumer<String> onSuccess,
                                  Consumer<AmplifyException> onError) {
        AWSS3StoragePlugin target;
        synchronized (this) {
            target = plugin;
        }
        if (target == null) {
            onError.accept(new AmplifyException("Storage is not configured", null));
        } else {
            target.uploadInputStream(key, local, onSuccess, onError);
        }
    }
}
