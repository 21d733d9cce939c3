/*
 * Checks that a club file written by Team.saveTeam and read by loadTeam restores name, record,
 * seasons, rings, batting order and player names, and writes back to the same text.
 */
package baseball;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.Random;

public class TeamTest {

    private static String write(Team team) throws Exception {
        StringWriter text = new StringWriter();
        // Closing the BufferedWriter flushes it, so the StringWriter holds the whole file before
        // toString.
        try (BufferedWriter out = new BufferedWriter(text)) {
            team.saveTeam(out);
        }
        return text.toString();
    }

    @Test
    public void clubFileReadsBackTheSameClub() throws Exception {
        Team team = new Team("Geese", new Random(3));
        team.createPlayers();
        team.incrWins();
        team.incrLosses();
        team.incrLosses();
        team.incrSeasons();
        team.incrRings();
        team.setBattingOrder(new int[] {8, 7, 6, 5, 4, 3, 2, 1, 0});
        String saved = write(team);

        // A different name and seed, so each checked value has to come from the text.
        Team loaded = new Team("other", new Random(4));
        loaded.loadTeam(new BufferedReader(new StringReader(saved)));
        assertEquals("Geese", loaded.getName());
        assertEquals(1, loaded.getWins());
        assertEquals(2, loaded.getLosses());
        assertEquals(1, loaded.getSeasons());
        assertEquals(1, loaded.getRings());
        assertArrayEquals(team.getBattingOrder(), loaded.getBattingOrder());
        for (int p = 0; p < team.getRoster().numPlayers(); p++) {
            assertEquals(team.getRoster().getPlayer(p).getName(), loaded.getRoster().getPlayer(p).getName());
        }
        // Writing the loaded club again gives the same text, so nothing is lost or added on the
        // round trip.
        assertEquals(saved, write(loaded));
    }
}
