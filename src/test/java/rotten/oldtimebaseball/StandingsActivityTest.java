/*
 * Saves a season one day in and a renamed user club, opens StandingsActivity, and checks the day
 * line, the three fixtures and each club's name, record and typeface. Names come from the stored
 * clubs, so index 5 shows its new name and not "Yankees". Clubs at the top win total, or level
 * with the rest of the contenders, are shown in bold.
 */
package rotten.oldtimebaseball;

import static org.junit.Assert.assertEquals;

import android.graphics.Typeface;
import android.widget.TextView;

import baseball.SeasonFormat;
import baseball.Team;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StandingsActivityTest {
    /**
     * Club names by season index, with index 5 under the name the test gives it.
     */
    private static final String[] TEAMS = {"Geese", "Devil Dogs", "Guppies", "Wolves", "Ganders", "Camembert"};

    private static String text(StandingsActivity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheDayTodaysGamesAndEveryRecordWithContendersInBold() {
        AndroidGame.app = RuntimeEnvironment.getApplication();
        SeasonFormat season = new SeasonFormat();
        // Day one: the even clubs win and the odd ones lose. The next two calls take club 4 to 2-0
        // and club 2 to 1-1, which gives the expected strings below.
        for (int t = 0; t < 6; t++) {
            season.recordOutcome(t, t % 2 == 0);
        }
        season.recordOutcome(4, true);
        season.recordOutcome(2, false);
        // Moving to the next day makes the screen show day 2 and that day's fixtures.
        season.next_day();
        AndroidGame.saveSeason(season);
        Team mine = AndroidGame.fetchTeam("Yankees");
        mine.setName("Camembert");
        AndroidGame.saveTeam(mine, "Yankees");

        StandingsActivity screen = Robolectric.buildActivity(StandingsActivity.class).setup().get();
        assertEquals("Day 2 of the season", text(screen, R.id.DaySchedule));
        int[] games = {R.id.ScheduleGame1, R.id.ScheduleGame2, R.id.ScheduleGame3};
        for (int g = 0; g < 3; g++) {
            int[] game = season.getTodaySched()[g];
            // Each fixture is held as home then visitor, and shown as "visitor @ home".
            assertEquals(TEAMS[game[1]] + " @ " + TEAMS[game[0]], text(screen, games[g]));
        }
        int[] names = {R.id.Team1StandingsName, R.id.Team2StandingsName, R.id.Team3StandingsName,
                R.id.Team4StandingsName, R.id.Team5StandingsName, R.id.Team6StandingsName};
        int[] records = {R.id.Team1StandingsWinLoss, R.id.Team2StandingsWinLoss, R.id.Team3StandingsWinLoss,
                R.id.Team4StandingsWinLoss, R.id.Team5StandingsWinLoss, R.id.Team6StandingsWinLoss};
        String[] expected = {"1 - 0", "0 - 1", "1 - 1", "0 - 1", "2 - 0", "0 - 1"};
        for (int t = 0; t < 6; t++) {
            assertEquals(TEAMS[t], text(screen, names[t]));
            assertEquals(expected[t], text(screen, records[t]));
            // Leaders at 2 wins and everyone at 1 win are contenders.
            assertEquals(t == 0 || t == 2 || t == 4 ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT,
                    ((TextView) screen.findViewById(names[t])).getTypeface());
        }
    }
}
