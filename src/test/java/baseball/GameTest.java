package baseball;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.ObjectInputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class GameTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private Game newGame(long seed) {
        Game game = new Game(new Random(seed));
        game.setAICap(AI.LOW_A, AI.LOW_A);
        game.loadTeam(folder.getRoot() + "/Home" + seed, true, 0);
        game.loadTeam(folder.getRoot() + "/Visitors" + seed, true, 1);
        return game;
    }

    @Test
    public void gameEndsOnlyWithAWinnerOnceNineInningsAreDone() {
        boolean walkOff = false;
        boolean visitorsWinAfterFullInning = false;
        boolean extraInnings = false;
        for (long seed = 0; seed < 300 && !(walkOff && visitorsWinAfterFullInning && extraInnings); seed++) {
            Game game = newGame(seed);
            game.play();
            int half = game.getHalfInning();
            int winner = game.getRuns(0) > game.getRuns(1) ? 0 : 1;
            assertTrue(half >= 17);
            assertNotEquals(game.getRuns(0), game.getRuns(1));
            if (half % 2 == 1) {
                // Ended in a bottom half: only a home lead ends it there.
                assertEquals(0, winner);
                walkOff = true;
            } else {
                // Ended as a top half began: the inning before it was complete.
                visitorsWinAfterFullInning |= winner == 1;
            }
            extraInnings |= half > 18;
            assertEquals(1, game.getWins(winner));
            assertEquals(0, game.getLosses(winner));
            assertEquals(1, game.getLosses(1 - winner));
        }
        assertTrue(walkOff && visitorsWinAfterFullInning && extraInnings);
    }

    /** Keeps a copy of every checkpoint the game writes. */
    private static class CheckpointRecorder extends EmptyUI {
        final File file;
        final List<byte[]> checkpoints = new ArrayList<>();

        CheckpointRecorder(File file) {
            this.file = file;
        }

        @Override
        public void checkpointTranscript() {
            try {
                checkpoints.add(Files.readAllBytes(file.toPath()));
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        }
    }

    @Test
    public void gameResumedFromEachCheckpointStagePlaysOnAsBefore() throws Exception {
        File file = folder.newFile("saved_game.obj");
        CheckpointRecorder recorder = new CheckpointRecorder(file);
        Game game = newGame(7);
        game.setUI(recorder);
        game.play(file.getPath());

        // The first three checkpoints are the three stages: start of a half inning, start of an
        // at bat, and a pitch; the last is one more from late in the game.
        int last = recorder.checkpoints.size() - 2;
        for (int k : new int[] {0, 1, 2, last}) {
            Game resumed;
            try (ObjectInputStream in = new ObjectInputStream(
                    new ByteArrayInputStream(recorder.checkpoints.get(k)))) {
                resumed = (Game) in.readObject();
            }
            resumed.setUI(new EmptyUI());
            resumed.play(null);
            assertEquals("runs from checkpoint " + k, game.getRuns(0), resumed.getRuns(0));
            assertEquals("runs from checkpoint " + k, game.getRuns(1), resumed.getRuns(1));
            assertEquals("hits from checkpoint " + k, game.getHits(1), resumed.getHits(1));
            assertEquals("innings from checkpoint " + k, game.getHalfInning(), resumed.getHalfInning());
        }
    }
}
