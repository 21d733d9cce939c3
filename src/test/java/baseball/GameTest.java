package baseball;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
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

    /**
     * Manages both clubs: swings, bunts with a runner on third against an infield drawn in, notes
     * who comes to the plate in each half inning, and checks the at-bats of a batter whose fly ball
     * is caught before the third out.
     */
    private static class Manager extends EmptyUI {
        final Game game;
        final List<List<Player>> batters = new ArrayList<>();
        int flyOuts;
        int tagUps;
        private Player flyOut;
        private int atBatsBefore;
        private boolean tagUp;

        Manager(long seed, File folder) {
            game = new Game(new Random(seed));
            game.setUI(this);
            game.setNarrator(new EmptyNarrator() {
                @Override
                public void outFielderCatchesBall(Player catcher, boolean fly, UI ui) {
                    if (fly && game.getOuts() < 2) {
                        flyOut = game.currentBatter();
                        atBatsBefore = flyOut.getAtBats();
                        tagUp = !game.basesEmpty();
                    }
                }
            });
            game.loadTeam(folder + "/Home" + seed, false, 0);
            game.loadTeam(folder + "/Visitors" + seed, false, 1);
        }

        /** A fly out with the bases empty is an at-bat; one the runners tag up on is not. */
        void checkFlyOut() {
            if (flyOut != null) {
                assertEquals(tagUp ? 0 : 1, flyOut.getAtBats() - atBatsBefore);
                tagUps += tagUp ? 1 : 0;
                flyOuts += tagUp ? 0 : 1;
                flyOut = null;
            }
        }

        @Override
        public String offense_command() {
            checkFlyOut();
            while (batters.size() <= game.getHalfInning()) {
                batters.add(new ArrayList<>());
            }
            List<Player> half = batters.get(game.getHalfInning());
            if (half.isEmpty() || half.get(half.size() - 1) != game.currentBatter()) {
                half.add(game.currentBatter());
            }
            return game.runnerOn(2) ? "sb" : "s";
        }

        @Override
        public String defense_command() {
            return "is";
        }
    }

    @Test
    public void eachPlateAppearanceCountsOnceAndTheOrderMovesOn() {
        int flyOuts = 0;
        int tagUps = 0;
        for (long seed = 0; seed < 20; seed++) {
            Manager manager = new Manager(seed, folder.getRoot());
            manager.game.play();
            manager.checkFlyOut();
            flyOuts += manager.flyOuts;
            tagUps += manager.tagUps;
            for (int half = 2; half < manager.batters.size(); half++) {
                // The batter who made the last out, even on a bunt thrown home, does not lead off
                // his club's next inning.
                List<Player> before = manager.batters.get(half - 2);
                assertNotSame(before.get(before.size() - 1), manager.batters.get(half).get(0));
            }
            // Each batter's average times his at-bats gives back his hits.
            for (int side = 0; side < 2; side++) {
                long hits = 0;
                Roster roster = manager.game.getRoster(side);
                for (int p = 0; p < roster.numPlayers(); p++) {
                    hits += Math.round(roster.getPlayer(p).batting_average() * roster.getPlayer(p).getAtBats());
                }
                assertEquals(manager.game.getHits(side), hits);
            }
        }
        assertTrue(flyOuts > 0 && tagUps > 0);
    }

    /** Stops a game at the first take by a switch hitter. */
    private static class SwitchHitterTake extends EmptyUI {
        @Override
        public void print(String text) {
            if (text.matches("Offense >> t[lr].*")) {
                throw new AssertionError(text);
            }
        }
    }

    @Test
    public void aSwitchHitterWhoTakesGetsNoBattingModifier() {
        Game game = new Game(new Random(0));
        game.setUI(new SwitchHitterTake());
        game.setAICap(AI.HIGH_A, AI.HIGH_A);
        game.loadTeam(folder.getRoot() + "/Home", true, 0);
        game.loadTeam(folder.getRoot() + "/Visitors", true, 1);
        try {
            game.play();
        } catch (AssertionError take) {
            assertTrue(take.getMessage(), take.getMessage().matches("Offense >> t[lr][123]*"));
            return;
        }
        throw new AssertionError("no switch hitter took a pitch");
    }
}
