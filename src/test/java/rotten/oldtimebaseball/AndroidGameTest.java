/*
 * Runs AndroidGame's club storage on a Robolectric application: a club is made and saved on first
 * fetch, read back after, kept under its file name when renamed, shared with a game's loadTeam,
 * and replaced when its file does not parse.
 */
package rotten.oldtimebaseball;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import baseball.Team;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileWriter;

@RunWith(RobolectricTestRunner.class)
public class AndroidGameTest {
    @Before
    public void setUp() {
        // AndroidGame's static file methods all go through this field.
        AndroidGame.app = RuntimeEnvironment.getApplication();
    }

    @Test
    public void clubFilesLiveInTheFilesFolderUnderTheirOwnName() throws Exception {
        File file = new File(AndroidGame.app.getFilesDir(), "Yankees.txt");
        Team made = AndroidGame.fetchTeam("Yankees");
        assertTrue(file.exists());
        // The second fetch reads the file, so its first player matches the one generated.
        assertEquals(made.getRoster().atPos(0).getName(), AndroidGame.fetchTeam("Yankees").getRoster().atPos(0).getName());

        // A rebranded club stays in its file.
        made.setName("Fighting Camembert");
        made.incrWins();
        // The file name stays Yankees.txt while the club inside is renamed.
        AndroidGame.saveTeam(made, "Yankees");
        Team again = AndroidGame.fetchTeam("Yankees");
        assertEquals("Fighting Camembert", again.getName());
        assertEquals(1, again.getWins());

        // A game loads and saves through the same files.
        AndroidGame game = new AndroidGame();
        game.loadTeam("Yankees", false, 0);
        assertEquals("Fighting Camembert", game.getTeam(0));

        // An unreadable file gives way to a new club.
        try (FileWriter out = new FileWriter(file)) {
            out.write("Yankees\nwin x\n");
        }
        Team fresh = AndroidGame.fetchTeam("Yankees");
        assertEquals("Yankees", fresh.getName());
        assertEquals(0, fresh.getWins());
        // The new club was also written to disk, replacing the renamed one.
        assertNotEquals("Fighting Camembert", AndroidGame.fetchTeam("Yankees").getName());
    }
}
