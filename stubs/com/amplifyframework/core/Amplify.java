// Stand-in for AWS Amplify (not served to this build): see README.md, "Stand-ins".
package com.amplifyframework.core;

import android.content.Context;

import com.amplifyframework.AmplifyException;
import com.amplifyframework.core.plugin.Plugin;
import com.amplifyframework.storage.StorageCategory;
import com.amplifyframework.storage.s3.AWSS3StoragePlugin;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the added plugins and, once configured, hands storage calls to the storage plugin.
 */
public final class Amplify {
    public static final StorageCategory Storage = new StorageCategory();
    private static final List<Plugin> plugins = new ArrayList<>();

    private Amplify() {
    }

    public static synchronized void addPlugin(Plugin plugin) throws AmplifyException {
        plugins.add(plugin);
    }

    public static synchronized void configure(Context context) throws AmplifyException {
        for (Plugin plugin : plugins) {
            plugin.configure(context);
            if (plugin instanceof AWSS3StoragePlugin) {
                Storage.setPlugin((AWSS3StoragePlugin) plugin);
            }
        }
    }
}
