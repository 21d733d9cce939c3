/*
 * Backs a screen with three buttons: export the game's data files to a zip archive, import them
 * back, or run a test transcript upload. Export zips a fixed list of files from the app's internal
 * files directory into "otb.zip" in the app's external files directory, and import unpacks that
 * same archive back into the internal directory. Each action ends in an alert dialog showing
 * success text or the exception text. The test upload builds a two-team game and a Transcript, and
 * does the transcript work on a worker thread. It posts the result dialog back to the main thread.
 */
package rotten.oldtimebaseball;

import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Handler;

import androidx.appcompat.app.AppCompatActivity;

import java.io.File;
import java.io.IOException;

/**
 * Activity supporting miscellaneous options
 */
public class OtherOptionsActivity extends AppCompatActivity {
    /**
     * Bare file names, relative to getFilesDir(); export archives exactly these, while import
     * restores whatever entries the archive holds.
     */
    private static final String[] files = {"season.obj", "preferences.obj", "Geese.txt", "Devil Dogs.txt", "Guppies.txt", "Wolves.txt",
            "Ganders.txt", "Yankees.txt"};

    /**
     * Called when the Activity is created
     * @param savedInstanceState Previous state
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.other_options);

        findViewById(R.id.TestUpload).setOnClickListener(view -> testUpload());
        findViewById(R.id.ExportData).setOnClickListener(view -> exportData());
        findViewById(R.id.ImportData).setOnClickListener(view -> importData());
    }

    /**
     * Method to add path to the data files
     * @return Array of files including the file system path
     */
    private String[] dataFilesWithPath() {
        String[] pathList = new String[files.length];

        for (int i = 0; i < files.length; ++i) {
            // Joins the internal directory and name with "/", e.g. directory "D" and "season.obj"
            // give "D/season.obj".
            pathList[i] = getFilesDir().getPath() + "/" + files[i];
        }

        return pathList;
    }

    /**
     * Export all data files to external device storage
     */
    private void exportData() {
        // The success message is set before zipping and is replaced only if zip throws, so the one
        // dialog below shows either outcome.
        String results = "Files saved in " + getExternalFilesDir(null);
        // Same location and name that importData reads, so an export followed by an import
        // round-trips the files.
        File dest = new File(getExternalFilesDir(null), "otb.zip");

        try {
            ZipManager.zip(dataFilesWithPath(), dest);
        }

        catch (IOException ex) {
            results = ex.toString();
        }

        new AlertDialog.Builder(this)
                .setTitle("Result")
                .setMessage(results)
                .setIcon(android.R.drawable.ic_dialog_alert)
                .setCancelable(true)
                .show();
    }

    /**
     * Import data files to internal file system and overwrite any existing files
     */
    private void importData() {
        String results;
        File src = new File(getExternalFilesDir(null), "otb.zip");

        try {
            ZipManager.unzip(src, getFilesDir());
            results = "Files restored";
        }

        catch (IOException ex) {
            results = ex.toString();
        }

        new AlertDialog.Builder(this)
                .setTitle("Result")
                .setMessage(results)
                .setIcon(android.R.drawable.ic_dialog_alert)
                .setCancelable(true)
                .show();
    }

    /**
     * Test upload with minimal (bogus) game data
     */
    private void testUpload() {
        // Bound to the main looper so the worker thread below can hand the dialog back to the UI
        // thread.
        Handler mainHandler = new Handler(getMainLooper());
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        AndroidGame game = new AndroidGame();
        game.loadTeam("Test_Home", true, 0);
        game.loadTeam("Test_Away", true, 1);
        Transcript transcript = new Transcript(getApplicationContext(), game);

        // The append, end and waitForTransfer calls run on a new thread, so whatever time the
        // transfer takes is not spent on the UI thread.
        new Thread(() -> {

            transcript.append("This is a test");
            transcript.endTranscript();

            // A null result is reported as "Success!"; any other string is shown as the error
            // text.
            String result = transcript.waitForTransfer();
            mainHandler.post(() -> builder
                            .setTitle("Result")
                            .setMessage(result == null ? "Success!" : result)
                            .setIcon(android.R.drawable.ic_dialog_alert)
                            .setCancelable(true)
                            .show()
            );
        }).start();

    }
}
