/*
 * Plays whole games of PlayGameActivity under Robolectric through a GameDriver helper and checks
 * what each game leaves behind: club and season records, the saved-game and transcript files,
 * headlines, dialogs, speech and sounds. Each test saves a UserPreferences game type first, then
 * starts the driver and either plays to the end or plays a fixed number of turns. Tests that
 * expect background games poll the clubs' records while idling the driver, so those games get
 * main-looper turns. AndroidGame.app must be set before any club or season is fetched, and setUp
 * does that before every test.
 */
package rotten.oldtimebaseball;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.net.Uri;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import baseball.SeasonFormat;
import baseball.Team;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PlayGameActivityTest {
    /**
     * Clubs in season index order; index 5, the Yankees, is the user's club, and
     * awaitComputerGames reads only the first five.
     */
    private static final String[] TEAMS = {"Geese", "Devil Dogs", "Guppies", "Wolves", "Ganders", "Yankees"};

    @Before
    public void setUp() {
        // AndroidGame's club and season lookups need an application, so every test runs against
        // this one.
        AndroidGame.app = RuntimeEnvironment.getApplication();
    }

    /**
     * A club's games played, from its stored wins plus losses rather than the season table, so
     * exhibition games count here too.
     */
    private static int games(String club) {
        Team team = AndroidGame.fetchTeam(club);
        return team.getWins() + team.getLosses();
    }

    /** Runs the main looper until the computer clubs have played the given number of games. */
    private static int[] awaitComputerGames(GameDriver driver, int total) {
        int[] played = new int[5];
        // Polls for up to 60 seconds of wall-clock time, summing the five computer clubs' games on
        // each pass and idling the driver between checks. For example, an exhibition expects 3:
        // the user's opponent plays 1 and the background game adds 1 for each of its two clubs.
        for (long end = System.currentTimeMillis() + 60_000; System.currentTimeMillis() < end; ) {
            int sum = 0;
            for (int t = 0; t < 5; t++) {
                played[t] = games(TEAMS[t]);
                sum += played[t];
            }
            if (sum >= total) {
                return played;
            }
            driver.idle();
        }
        // The message gives each club's count as last read, which shows which game never finished.
        throw new AssertionError("background games did not finish: " + Arrays.toString(played));
    }

    /**
     * Full path of a file in the app's private files folder, where the saved game and transcript
     * are checked for.
     */
    private static String file(String name) {
        return RuntimeEnvironment.getApplication().getFileStreamPath(name).getPath();
    }

    @Test
    public void seasonGamePlaysTodaysScheduleAndMovesTheSeasonOn() throws Exception {
        // Today's three fixtures are read before the game, because playing it moves the season on
        // to the next day.
        StandingsActivity standings = Robolectric.buildActivity(StandingsActivity.class).setup().get();
        List<String> shown = new java.util.ArrayList<>();
        for (int id : new int[] {R.id.ScheduleGame1, R.id.ScheduleGame2, R.id.ScheduleGame3}) {
            shown.add(((TextView) standings.findViewById(id)).getText().toString());
        }
        GameDriver driver = new GameDriver();
        GameDriver.savePreferences(GameDriver.prefs(UserPreferences.REGULAR_GAME));
        driver.start(true);
        driver.playToEnd();

        // The scoreboard's second and third lines start with the visitor's and the home club's names.
        String[] board = ((TextView) driver.activity.findViewById(R.id.scoreBoard)).getText().toString().split("\n");
        // The first 26 characters of the visitor and home lines are trimmed down to the names and
        // rebuilt as "visitor @ home", which must match one of the fixtures shown before the game.
        assertTrue(shown.contains(board[1].substring(0, 26).trim() + " @ " + board[2].substring(0, 26).trim()));

        assertTrue(driver.headlines.get(0).startsWith("Opening day!"));
        assertEquals("Who pitches?", driver.dialogs.get(0));
        assertNotNull(ShadowTextToSpeech.getLastTextToSpeechInstance());
        assertNotNull(org.robolectric.Shadows.shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance())
                .getLastSynthesizeToFileText());
        SeasonFormat season = AndroidGame.getSeason();
        // The season has moved from opening day to day 1, and each of the six clubs has exactly
        // one game in both the season table and its own record.
        assertEquals(1, season.getDay());
        int wins = 0;
        for (int t = 0; t < 6; t++) {
            int[] record = season.getRecords()[t];
            assertEquals(1, record[0] + record[1]);
            assertEquals(1, games(TEAMS[t]));
            wins += record[0];
        }
        // Three games between six clubs give exactly three wins in total.
        assertEquals(3, wins);
        // A game played to its end leaves no saved game behind.
        assertFalse(new File(file("saved_game.obj")).exists());
        List<String> filed = driver.filed();
        assertEquals(1, filed.size());
        assertTrue(filed.get(0).contains("Offense >> "));
        assertTrue(driver.played.contains(GameDriver.sound(R.raw.background)));
    }

    @Test
    public void seasonEndsWithItsHeadlineAndCountsSeasonsAndRings() throws Exception {
        // Nine days played: the Guppies lead, the Wolves are second and the user's club is out.
        SeasonFormat season = new SeasonFormat();
        for (int day = 0; day < 9; day++) {
            for (int t = 0; t < 6; t++) {
                season.recordOutcome(t, t == 2 || (t == 3 && day < 6));
            }
            season.next_day();
        }
        AndroidGame.saveSeason(season);
        GameDriver driver = new GameDriver();
        GameDriver.savePreferences(GameDriver.prefs(UserPreferences.REGULAR_GAME));
        // The user's game is the last one of this season, so finishing it ends the season.
        driver.start(false);
        driver.playToEnd();

        assertEquals(Arrays.asList("Yankees eliminated from the pennant race, Guppies go on to claim the title"),
                driver.headlines);
        for (int t = 0; t < 6; t++) {
            // Every club counts one completed season, and only index 2, the Guppies, gains a ring.
            assertEquals(1, AndroidGame.fetchTeam(TEAMS[t]).getSeasons());
            assertEquals(t == 2 ? 1 : 0, AndroidGame.fetchTeam(TEAMS[t]).getRings());
        }
        // Once the season is over, the next one starts again at opening day.
        assertTrue(AndroidGame.getSeason().isOpeningDay());
    }

    @Test
    public void exhibitionGamePlaysTheUsersClubAndOneBackgroundGame() throws Exception {
        GameDriver driver = new GameDriver();
        GameDriver.savePreferences(GameDriver.prefs(UserPreferences.EXHIBITION_GAME));
        driver.start(false);
        driver.playToEnd();

        assertEquals(1, games("Yankees"));
        // Total 3: the user's opponent plays 1 game and the background game gives 1 each to two
        // clubs, which sorts to [0, 0, 1, 1, 1].
        int[] played = awaitComputerGames(driver, 3);
        Arrays.sort(played);
        assertEquals("[0, 0, 1, 1, 1]", Arrays.toString(played));
        // Exhibition games go on the clubs' own records but never into the season table.
        for (int[] record : AndroidGame.getSeason().getRecords()) {
            assertEquals(0, record[0] + record[1]);
        }
        // No transcript is filed for an exhibition.
        assertTrue(driver.filed().isEmpty());
    }

    @Test
    public void listenedGameIsTwoComputerClubsWithNoInput() throws Exception {
        GameDriver driver = new GameDriver();
        GameDriver.savePreferences(GameDriver.prefs(UserPreferences.LISTEN_TO_GAME));
        PlayGameActivity activity = driver.start(false);
        // Nothing sets the AI level of a listened game: both clubs think at AAA, which is slow.
        driver.stallLimit = 600_000;
        // The loop body runs only if the game asks for a move, which a game with no user club must
        // never do.
        while (driver.waitForTurn()) {
            throw new AssertionError("a listened game asked for input");
        }
        ViewSwitcher view = activity.findViewById(R.id.viewSwitcher);
        assertEquals(R.id.imageView2, view.getCurrentView().getId());
        assertEquals(0, games("Yankees"));
        // Total 4: two computer clubs play the listened game and two more play the background
        // game, so four clubs show 1 game each.
        int[] played = awaitComputerGames(driver, 4);
        Arrays.sort(played);
        assertEquals("[0, 1, 1, 1, 1]", Arrays.toString(played));
        assertFalse(new File(file("saved_game.obj")).exists());
    }

    /**
     * Plays six user turns, and each one must be offered, so the game must still be running. An
     * open dialog is answered, and otherwise the batterSwing and strike commands are sent.
     */
    private static void playSomePitches(GameDriver driver) {
        for (int turn = 0; turn < 6; turn++) {
            assertTrue(driver.waitForTurn());
            if (driver.openDialog() != null) {
                driver.answer(driver.openDialog());
            } else {
                driver.command(R.id.batterSwing, R.id.strike);
            }
        }
    }

    @Test
    public void gameLeftInTheMiddleResumesUntilCancelled() throws Exception {
        GameDriver.savePreferences(GameDriver.prefs(UserPreferences.REGULAR_GAME));
        GameDriver first = new GameDriver();
        first.start(false);
        playSomePitches(first);
        // Leaving the screen partway through a game writes both the saved game and the transcript
        // so far.
        first.controller.pause().stop().destroy();
        assertTrue(new File(file("saved_game.obj")).exists());
        assertTrue(new File(file("transcript.obj")).exists());

        // With saved_game.obj present, a new driver resumes that game instead of starting a fresh
        // one.
        GameDriver resumed = new GameDriver();
        resumed.start(false);
        resumed.playToEnd();
        String transcript = resumed.filed().get(0);
        assertTrue(transcript.contains("We'll return when"));
        // The transcript keeps the turns played before the break ahead of the break line, and the
        // Yankees end with a single game.
        assertTrue(transcript.indexOf("Offense >> ") < transcript.indexOf("We'll return when"));
        assertEquals(1, games("Yankees"));

        GameDriver.savePreferences(GameDriver.prefs(UserPreferences.REGULAR_GAME));
        GameDriver left = new GameDriver();
        left.start(false);
        playSomePitches(left);
        left.controller.pause().stop().destroy();
        MainActivity menu = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The main menu's cancel button deletes both files of the unfinished game.
        menu.findViewById(R.id.cancelGameButton).performClick();
        assertFalse(new File(file("saved_game.obj")).exists());
        assertFalse(new File(file("transcript.obj")).exists());

        GameDriver.savePreferences(GameDriver.prefs(UserPreferences.REGULAR_GAME));
        GameDriver fresh = new GameDriver();
        fresh.start(false);
        fresh.playToEnd();
        // With no saved game to resume, the new game's transcript has no break line.
        assertFalse(fresh.filed().get(0).contains("We'll return when"));
    }

    @Test
    public void narrationThatCannotBeOpenedIsSkipped() throws Exception {
        GameDriver driver = new GameDriver();
        GameDriver.savePreferences(GameDriver.prefs(UserPreferences.EXHIBITION_GAME));
        driver.start(true);
        // Every file in the cache folder at this point is made to throw IOException when a media
        // player opens it, yet the six turns below must still be offered.
        for (File speech : driver.activity.getCacheDir().listFiles()) {
            ShadowMediaPlayer.addException(DataSource.toDataSource(Uri.fromFile(speech).toString()), new IOException());
        }
        playSomePitches(driver);
    }

    @Test
    public void failedFilingIsShownInADialog() throws Exception {
        GameDriver driver = new GameDriver();
        // The driver's bucket file is replaced by a new empty one, and both the delete and the
        // create must succeed, before the game is started.
        assertTrue(driver.bucket.delete() && driver.bucket.createNewFile());
        GameDriver.savePreferences(GameDriver.prefs(UserPreferences.REGULAR_GAME));
        driver.start(false);
        driver.playToEnd();
        // The failure appears as the last dialog shown, after the game's own dialogs.
        assertEquals("Filing failed", driver.dialogs.get(driver.dialogs.size() - 1));
    }

    @Test
    public void soundsFollowTheCrowdAndAdSettings() throws Exception {
        GameDriver driver = new GameDriver();
        UserPreferences prefs = GameDriver.prefs(UserPreferences.REGULAR_GAME);
        // Crowd noise is turned off before the game starts.
        prefs.crowdNoise = false;
        GameDriver.savePreferences(prefs);
        driver.start(false);
        driver.playToEnd();

        assertTrue(driver.played.contains(GameDriver.sound(R.raw.bathitball)));
        for (int crowd : new int[] {R.raw.background, R.raw.charge, R.raw.cheer}) {
            assertFalse(driver.played.contains(GameDriver.sound(crowd)));
        }
        // Any sound other than the bat hitting the ball counts as an ad.
        int ads = 0;
        for (DataSource sound : driver.played) {
            if (!sound.equals(GameDriver.sound(R.raw.bathitball))) {
                ads++;
            }
        }
        String transcript = driver.filed().get(0);
        // A limit of -1 keeps trailing empty pieces, so a phrase at the very end still counts: "x
        // a word from our sponsor" splits into 2 pieces, which gives 1.
        int sponsors = transcript.split("a word from our sponsor", -1).length - 1;
        assertEquals(sponsors, ads);
    }
}
