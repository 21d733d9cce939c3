/*
 * Drives SeasonFormat through seasons of six clubs: the ten-day regular schedule, the choice of
 * the two pennant contenders from the records and their best-of-three series, and the extra
 * regular days played while first or second place is tied.
 */
package baseball;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class SeasonFormatTest {

    @Test
    public void everyClubPlaysDailyAndTheSecondHalfSwapsHomeAndAway() {
        SeasonFormat season = new SeasonFormat();
        int[][][] days = new int[10][][];
        for (int day = 0; day < 10; day++) {
            // Copied before next_day so each stored day keeps its own pairs.
            days[day] = copy(season.getTodaySched());
            // Six clubs, three games a day: no club may appear twice in one day.
            boolean[] plays = new boolean[6];
            for (int[] game : days[day]) {
                assertFalse(plays[game[0]] || plays[game[1]]);
                plays[game[0]] = plays[game[1]] = true;
            }
            season.next_day();
        }
        // Each club meets every other once in each half.
        boolean[][] met = new boolean[6][6];
        // Five days of three games make 15 games, the number of pairs among six clubs, so meeting
        // none twice means meeting each once; day d + 5 repeats day d's games with home and
        // visitor reversed.
        for (int day = 0; day < 5; day++) {
            for (int g = 0; g < 3; g++) {
                assertFalse(met[days[day][g][0]][days[day][g][1]]);
                met[days[day][g][0]][days[day][g][1]] = met[days[day][g][1]][days[day][g][0]] = true;
                assertArrayEquals(new int[] {days[day][g][1], days[day][g][0]}, days[day + 5][g]);
            }
        }
    }

    private static int[][] copy(int[][] sched) {
        int[][] out = new int[sched.length][];
        for (int i = 0; i < sched.length; i++) {
            out[i] = sched[i].clone();
        }
        return out;
    }

    /** Ten days in which club t wins wins[t] games. */
    private static SeasonFormat afterTenDays(int... wins) {
        SeasonFormat season = new SeasonFormat();
        for (int day = 0; day < 10; day++) {
            for (int t = 0; t < 6; t++) {
                // Club t wins on days 0 to wins[t] - 1 and loses the rest, whichever club it
                // faced.
                season.recordOutcome(t, day < wins[t]);
            }
            season.next_day();
        }
        return season;
    }

    @Test
    public void topTwoPlayABestOfThreePennantSeries() {
        // Records 3, 9, 5, 7, 2, 4 put club 1 first and club 3 second, so club 1 hosts game one
        // and both records restart at 0-0.
        SeasonFormat season = afterTenDays(3, 9, 5, 7, 2, 4);
        assertTrue(season.startOfPenantSeries());
        assertArrayEquals(new int[] {1, 3}, season.getTodaySched()[0]);
        assertEquals(1, season.seasonLeader());
        assertTrue(season.isContender(1) && season.isContender(3) && !season.isContender(2));
        assertTrue(season.isEliminated(5) && !season.isEliminated(3));
        assertArrayEquals(new int[] {0, 0}, season.getRecords()[1]);
        assertEquals(-1, season.seasonWinner());

        season.recordOutcome(3, true);
        season.recordOutcome(1, false);
        // Two wins settle a best-of-three: after club 3 wins game one at club 1 and game two at
        // home, it is the season winner.
        season.next_day();
        assertFalse(season.startOfPenantSeries());
        assertArrayEquals(new int[] {3, 1}, season.getTodaySched()[0]);
        season.recordOutcome(3, true);
        season.recordOutcome(1, false);
        assertEquals(3, season.seasonWinner());
    }

    @Test
    public void tiedLeadersPlayAnotherRegularDay() {
        SeasonFormat season = afterTenDays(8, 8, 5, 2, 2, 2);
        assertFalse(season.startOfPenantSeries());
        assertEquals(10, season.getDay());
        assertEquals(3, season.getTodaySched().length);
        assertFalse(season.isEliminated(5));
        assertTrue(season.isContender(0) && season.isContender(1) && !season.isContender(2));

        // Ties for second place keep the season open too.
        season = afterTenDays(9, 6, 6, 2, 2, 2);
        assertEquals(-1, season.seasonWinner());
        assertTrue(season.isContender(2));
        assertEquals(3, season.getTodaySched().length);
    }
}
