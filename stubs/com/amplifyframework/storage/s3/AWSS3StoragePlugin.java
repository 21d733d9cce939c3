// Stand-in for AWS Amplify's S3 storage plugin (not served to this build): see README.md,
// "Stand-ins". A folder in the app's files folder stands for the bucket.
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
    public static final String BUCKET_FOLDER = "s3-bucket";
    private File bucket;

    @Override
    public void configure(Context context) {
        bucket = new File(context.getFilesDir(), BUCKET_FOLDER);
    }

    public void uploadInputStream(String key, InputStream local, Consumer<String> onSuccess,
                                  Consumer<AmplifyException> onError) {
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
