// Stand-in for AWS Amplify's S3 storage plugin (not served to this build): see README.md,
// "Stand-ins". A local folder stands for the bucket: the system property s3.bucket.dir, or
// s3-bucket in the files folder of the app that configured it.
package com.amplifyframework.storage.s3;

import android.content.Context;

import com.amplifyframework.AmplifyException;
import com.amplifyframework.core.Consumer;
import com.amplifyframework.core.plugin.Plugin;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Stores each upload as a file named by its key in the bucket folder.
 */
public class AWSS3StoragePlugin implements Plugin {
    private File defaultBucket;

    @Override
    public void configure(Context context) {
        defaultBucket = new File(context.getFilesDir(), "s3-bucket");
    }

    public void uploadInputStream(String key, InputStream local, Consumer<String> onSuccess,
                                  Consumer<AmplifyException> onError) {
        String setting = System.getProperty("s3.bucket.dir");
        File bucket = setting == null ? defaultBucket : new File(setting);
        File target = new File(bucket, key);
        try {
            if (!bucket.isDirectory() && !bucket.mkdirs()) {
                throw new IOException("Cannot create bucket " + bucket);
            }
            try (OutputStream out = new FileOutputStream(target)) {
                byte[] buffer = new byte[8192];
                for (int n = local.read(buffer); n != -1; n = local.read(buffer)) {
                    out.write(buffer, 0, n);
                }
            }
        } catch (IOException e) {
            onError.accept(new AmplifyException("Upload of " + key + " failed", e));
            return;
        }
        onSuccess.accept(key);
    }
}
