/*
 * Collects a game's play-by-play text in memory and checkpoints it to a private file, so a
 * restarted game can resume it. At the end it uploads the text through Amplify Storage under a
 * name built from the teams, the AI level and the start time. endTranscript starts the upload and
 * deletes the checkpoint; waitForTransfer then blocks until an upload callback fires or a
 * ten-second wait runs out, and returns the failure message. The two methods hand off through the
 * lock object and the doneWithTransfer flag.
 */
package rotten.oldtimebaseball;

import android.content.Context;
import android.util.Log;

import baseball.AI;
import baseball.Game;

import com.amplifyframework.AmplifyException;
import com.amplifyframework.auth.cognito.AWSCognitoAuthPlugin;
import com.amplifyframework.core.Amplify;
import com.amplifyframework.storage.s3.AWSS3StoragePlugin;

import java.io.ByteArrayInputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.nio.charset.StandardCharsets;
import java.time.LocalDateTime;

public class Transcript {
    /**
     * This flag is shared by all instances and is set only after a successful setup, so Amplify is
     * configured at most once per process; a failed attempt leaves it false, and the next
     * constructor retries.
     */
    private static boolean amplifyEnabled = false;
    private static final String checkpointFile = "transcript.obj";

    /**
     * Removing the checkpoint makes the next constructor start with a fresh buffer and file name.
     */
    public static void deleteSavedTranscript(Context context) {
        try {
            context.deleteFile(checkpointFile);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private final Context context;
    private final Object lock = new Object();
    private StringBuffer buffer;
    private String fileName;
    private String failMsg = null;
    private boolean doneWithTransfer = false;

    public Transcript(Context context, Game game) {
        this.context = context;
        // The higher of the two sides' caps picks the level text in the file name.
        int aiCap = Math.max(game.getAICap(0), game.getAICap(1));

        buffer = null;
        // Resumes name and buffer from the checkpoint. Any failure starts a fresh buffer and name.
        // aiCap AA gives " <team 1> @ <team 0> AA <now>.txt", and any other value gives AAA.
        try (ObjectInputStream s = new ObjectInputStream(context.openFileInput(checkpointFile))) {
            // Read in the same order that checkpoint writes them: name first, then buffer.
            this.fileName = (String)s.readObject();
            this.buffer = (StringBuffer)s.readObject();
        } catch (Exception e) {
            this.buffer = new StringBuffer();
            this.fileName = " " + game.getTeam(1) + " @ " + game.getTeam(0);
            if (aiCap == AI.LOW_A) {
                this.fileName += " Low A ";
            } else if (aiCap == AI.HIGH_A) {
                this.fileName += " High A ";
            } else if (aiCap == AI.AA) {
                this.fileName += " AA ";
            } else {
                this.fileName += " AAA ";
            }
            this.fileName += LocalDateTime.now().toString() + ".txt";
        }

        if (!amplifyEnabled) {
            try {
                Amplify.addPlugin(new AWSCognitoAuthPlugin());
                Amplify.addPlugin(new AWSS3StoragePlugin());
                Amplify.configure(context);
                amplifyEnabled = true;
                Log.i("MyAmplifyApp", "Initialized Amplify");
            } catch (AmplifyException e) {
                Log.e("transcript", "Could not initialize Amplify", e);
            }
        }
    }

    public void append(String s) {
        // Each call adds exactly one line; the text stays in memory until checkpoint or
        // endTranscript.
        buffer.append(s).append('\n');
    }

    /**
     * Write failures are printed and otherwise ignored.
     */
    public void checkpoint() {
        try (ObjectOutputStream s = new ObjectOutputStream(
                context.openFileOutput(checkpointFile, Context.MODE_PRIVATE))) {
            s.writeObject(fileName);
            s.writeObject(buffer);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public String waitForTransfer() {
        synchronized (lock) {
            try {
                // The loop absorbs early wakeups; a single wait lasting more than 10000 ms ends it
                // with a timeout message.
                while (!doneWithTransfer) {
                    long startTime = System.currentTimeMillis();
                    lock.wait(10000); // milliseconds
                    if (System.currentTimeMillis() - startTime > 10000) {
                        failMsg = "Upload timed out";
                        break;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                failMsg = "Upload interrupted";
                // Restores the interrupt status, which the interrupted wait cleared.
                Thread.currentThread().interrupt();
            }
            // Resets the flag so the next transfer must signal again.
            doneWithTransfer = false;
        }
        return failMsg;
    }

    public void endTranscript() {
        try {
            synchronized (lock) {
                // Cleared before the upload starts, so the flag waitForTransfer sees is set by
                // this upload's callback.
                doneWithTransfer = false;
            }
            Log.i("transcript", "uploading transcript");
            Amplify.Storage.uploadInputStream(fileName,
                    new ByteArrayInputStream(buffer.toString().getBytes(StandardCharsets.UTF_8)),
                    result -> {
                        Log.i("transcript", "trying to notify");
                        synchronized (lock) {
                            doneWithTransfer = true;
                            lock.notify();
                        }
                    },
                    error -> {
                        failMsg = error.toString();
                        synchronized (lock) {
                            doneWithTransfer = true;
                            lock.notify();
                        }
                    }
            );
            // The upload runs asynchronously, so this logs once the request is issued, not when it
            // completes.
            Log.i("transcript", "done uploading transcript");
        } catch (Exception e) {
            Log.e("transcript", "Failed to close and upload file", e);
        }

        // The checkpoint is deleted whether or not the upload succeeds, or even starts.
        deleteSavedTranscript(context);
    }
}
