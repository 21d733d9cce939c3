/*
 * Checks that ZipManager.unzip brings back files made by ZipManager.zip with the same names and
 * bytes in another folder, and that it refuses, by throwing IOException, any entry whose path
 * would land outside the target folder. The TemporaryFolder rule gives each test a new folder,
 * which is removed afterwards.
 */
package rotten.oldtimebaseball;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class ZipManagerTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void zippedFilesComeBackByName() throws Exception {
        File a = folder.newFile("season.obj");
        File b = folder.newFile("Geese.txt");
        Files.write(a.toPath(), new byte[] {1, 2, 3});
        Files.write(b.toPath(), "Geese\n".getBytes(StandardCharsets.UTF_8));
        File zip = new File(folder.getRoot(), "otb.zip");
        // Both files are read back by name alone from the restore folder, so the entries cannot
        // carry the source folders.
        ZipManager.zip(new String[] {a.getPath(), b.getPath()}, zip);

        File target = folder.newFolder("restored");
        ZipManager.unzip(zip, target);
        assertArrayEquals(new byte[] {1, 2, 3}, Files.readAllBytes(new File(target, "season.obj").toPath()));
        assertArrayEquals(Files.readAllBytes(b.toPath()), Files.readAllBytes(new File(target, "Geese.txt").toPath()));
    }

    /**
     * Writes a one-entry archive under the given raw entry name. fail throws AssertionError, not
     * IOException, so an entry that was written is not caught by the catch below.
     */
    private void refuses(String entryName) throws Exception {
        File zip = new File(folder.getRoot(), "bad.zip");
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            out.putNextEntry(new ZipEntry(entryName));
            out.write(1);
        }
        File target = new File(folder.getRoot(), "target");
        target.mkdirs();
        try {
            ZipManager.unzip(zip, target);
            fail(entryName + " was written");
        } catch (IOException e) {
            assertTrue(e.getMessage().startsWith("Entry is outside of the target dir"));
        }
    }

    @Test
    public void entriesThatWouldLandOutsideTheFolderAreRefused() throws Exception {
        refuses("../escaped.txt");
        // The refused entry wrote nothing in the parent folder.
        assertFalse(new File(folder.getRoot(), "escaped.txt").exists());
        // A sibling folder whose name starts with the target's name is outside too.
        new File(folder.getRoot(), "target-other").mkdirs();
        refuses("../target-other/escaped.txt");
        assertFalse(new File(folder.getRoot(), "target-other/escaped.txt").exists());
    }
}
