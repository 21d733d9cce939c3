/*
 * Checks the other-options screen's export, import and test-upload buttons by clicking each and
 * reading the message of the dialog it shows. Export is expected to zip the listed private files
 * into otb.zip in the external files directory, and import to restore their exact contents.
 * Missing files must turn into error messages. The upload test points a system property at a
 * temporary directory and expects one transcript there, then points it at a plain file and expects
 * a failure message.
 */
package rotten.oldtimebaseball;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class OtherOptionsActivityTest {
    /**
     * Each file is written with its own name as content, so a restored file can be checked against
     * its name.
     */
    private static final String[] FILES = {"season.obj", "preferences.obj", "Geese.txt", "Devil Dogs.txt",
            "Guppies.txt", "Wolves.txt", "Ganders.txt", "Yankees.txt"};
    private OtherOptionsActivity screen;

    @Before
    public void setUp() throws Exception {
        // The static app field is set before the screen is built, so it is in place during the
        // screen's setup.
        AndroidGame.app = RuntimeEnvironment.getApplication();
        screen = Robolectric.buildActivity(OtherOptionsActivity.class).setup().get();
    }

    /**
     * Clicks, then up to 500 times advances the main looper by 10 ms and sleeps 2 ms so work on
     * other threads can post its result; the first dialog found showing is dismissed, so a later
     * click in the same test cannot mistake it for its own result, and its message is returned.
     */
    private String click(int button) {
        screen.findViewById(button).performClick();
        for (int i = 0; i < 500; i++) {
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
                return String.valueOf(shadowOf(dialog).getMessage());
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            try {
                Thread.sleep(2);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        throw new AssertionError("no result shown");
    }

    @Test
    public void exportedDataImportsBack() throws Exception {
        File files = screen.getFilesDir();
        for (String name : FILES) {
            Files.write(new File(files, name).toPath(), name.getBytes(StandardCharsets.UTF_8));
        }
        // The export message must name the external files directory.
        assertEquals("Files saved in " + screen.getExternalFilesDir(null), click(R.id.ExportData));
        assertTrue(new File(screen.getExternalFilesDir(null), "otb.zip").exists());

        for (String name : FILES) {
            // Deleting each original first shows that the contents read back come from the zip.
            assertTrue(new File(files, name).delete());
        }
        assertEquals("Files restored", click(R.id.ImportData));
        for (String name : FILES) {
            assertEquals(name, new String(Files.readAllBytes(new File(files, name).toPath()), StandardCharsets.UTF_8));
        }
    }

    @Test
    public void missingDataIsReported() throws Exception {
        // With nothing exported yet, import must report a FileNotFoundException, the message
        // starting with that class name.
        assertTrue(click(R.id.ImportData).startsWith("java.io.FileNotFoundException"));
        // Only some of the listed files exist.
        Files.write(new File(screen.getFilesDir(), "season.obj").toPath(), new byte[] {1});
        // With only season.obj present, the export message must name preferences.obj.
        assertTrue(click(R.id.ExportData).contains("preferences.obj"));
    }

    @Test
    public void testUploadFilesATranscript() throws Exception {
        File bucket = Files.createTempDirectory("bucket").toFile();
        // The system property names the directory that the upload is expected to write into.
        System.setProperty("s3.bucket.dir", bucket.getPath());
        assertEquals("Success!", click(R.id.TestUpload));
        File[] filed = bucket.listFiles();
        assertEquals(1, filed.length);
        // The filed name must begin with a space and the test game's teams.
        assertTrue(filed[0].getName().startsWith(" Test_Away @ Test_Home AAA "));
        assertEquals("This is a test\n", new String(Files.readAllBytes(filed[0].toPath()), StandardCharsets.UTF_8));

        // A plain file at the property's path cannot hold files, so this upload must report
        // something other than success.
        File blocked = new File(bucket.getPath() + "-file");
        assertTrue(blocked.createNewFile());
        System.setProperty("s3.bucket.dir", blocked.getPath());
        assertFalse(click(R.id.TestUpload).equals("Success!"));
    }
}
