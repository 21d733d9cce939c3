/*
 * Fills the standings screen from the current season: a day heading, today's games as "visitor @
 * home" lines, and one row per team with its win-loss record, bolded when the season marks it a
 * contender. Team names come from the teams string array, except that the last index stands for
 * the team fetched from AndroidGame, whose own name is shown instead. All work happens once in
 * onCreate, and nothing on the screen is refreshed afterwards.
 */
package rotten.oldtimebaseball;

import android.graphics.Typeface;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import baseball.SeasonFormat;
import baseball.Team;

public class StandingsActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Stores the application in AndroidGame's static field before any of the AndroidGame calls
        // below in this method.
        AndroidGame.app = getApplication();
        setContentView(R.layout.standings);
        // The heading shows getDay plus one, so a day value of 0 appears as day 1.
        final SeasonFormat season = AndroidGame.getSeason();

        final String[] teamNames = getResources().getStringArray(R.array.teams);
        // The last entry of teamNames is the slot for this fetched team; both loops compare
        // indices against teamNames.length - 1 to swap in team.getName().
        final Team team = AndroidGame.fetchTeam(teamNames[teamNames.length - 1]);

        // draw today's schedule
        ((TextView)findViewById(R.id.DaySchedule)).setText(
                getString(R.string.day_of_season, season.getDay() + 1));
        int[][] todaySched = season.getTodaySched();
        for (int i = 0; i < todaySched.length; i++) {
            // Index 1 of each row is the visitor and index 0 the home team; with six names, a row
            // {5, 2} shows teamNames[2] @ the fetched team's name, since 5 equals length - 1.
            String visitorName = todaySched[i][1] == teamNames.length - 1
                    ? team.getName()
                    : teamNames[todaySched[i][1]];
            String homeName = todaySched[i][0] == teamNames.length - 1
                    ? team.getName()
                    : teamNames[todaySched[i][0]];
            String str = visitorName + " @ " + homeName;

            // There are three game text views; index 2 and any later index all write
            // ScheduleGame3.
            if (i == 0) {
                ((TextView)findViewById(R.id.ScheduleGame1)).setText(str);
            } else if (i == 1) {
                ((TextView)findViewById(R.id.ScheduleGame2)).setText(str);
            } else {
                ((TextView)findViewById(R.id.ScheduleGame3)).setText(str);
            }
        }

        // draw standings
        int[][] records = season.getRecords();
        for (int i = 0; i < records.length; i++) {
            String name = i == teamNames.length - 1 ? team.getName() : teamNames[i];
            // Position 0 is wins and position 1 is losses, so a record {7, 3} shows as "7 - 3".
            String winLoss = records[i][0] + " - " + records[i][1];
            // There are six fixed rows; indices 0 to 4 map to rows 1 to 5, and every later index
            // writes row 6.
            if (i == 0) {
                ((TextView)findViewById(R.id.Team1StandingsName)).setText(name);
                ((TextView)findViewById(R.id.Team1StandingsWinLoss)).setText(winLoss);
                // The typeface is set in both branches, so a row's weight reflects only the
                // current isContender result.
                if (season.isContender(i)) {
                    ((TextView)findViewById(R.id.Team1StandingsName)).setTypeface(Typeface.DEFAULT_BOLD);
                } else {
                    ((TextView)findViewById(R.id.Team1StandingsName)).setTypeface(Typeface.DEFAULT);
                }
            } else if (i == 1) {
                ((TextView)findViewById(R.id.Team2StandingsName)).setText(name);
                ((TextView)findViewById(R.id.Team2StandingsWinLoss)).setText(winLoss);
                if (season.isContender(i)) {
                    ((TextView)findViewById(R.id.Team2StandingsName)).setTypeface(Typeface.DEFAULT_BOLD);
                } else {
                    ((TextView)findViewById(R.id.Team2StandingsName)).setTypeface(Typeface.DEFAULT);
                }
            } else if (i == 2) {
                ((TextView)findViewById(R.id.Team3StandingsName)).setText(name);
                ((TextView)findViewById(R.id.Team3StandingsWinLoss)).setText(winLoss);
                if (season.isContender(i)) {
                    ((TextView)findViewById(R.id.Team3StandingsName)).setTypeface(Typeface.DEFAULT_BOLD);
                } else {
                    ((TextView)findViewById(R.id.Team3StandingsName)).setTypeface(Typeface.DEFAULT);
                }
            } else if (i == 3) {
                ((TextView)findViewById(R.id.Team4StandingsName)).setText(name);
                ((TextView)findViewById(R.id.Team4StandingsWinLoss)).setText(winLoss);
                if (season.isContender(i)) {
                    ((TextView)findViewById(R.id.Team4StandingsName)).setTypeface(Typeface.DEFAULT_BOLD);
                } else {
                    ((TextView)findViewById(R.id.Team4StandingsName)).setTypeface(Typeface.DEFAULT);
                }
            } else if (i == 4) {
                ((TextView)findViewById(R.id.Team5StandingsName)).setText(name);
                ((TextView)findViewById(R.id.Team5StandingsWinLoss)).setText(winLoss);
                if (season.isContender(i)) {
                    ((TextView)findViewById(R.id.Team5StandingsName)).setTypeface(Typeface.DEFAULT_BOLD);
                } else {
                    ((TextView)findViewById(R.id.Team5StandingsName)).setTypeface(Typeface.DEFAULT);
                }
            } else {
                ((TextView)findViewById(R.id.Team6StandingsName)).setText(name);
                ((TextView)findViewById(R.id.Team6StandingsWinLoss)).setText(winLoss);
                if (season.isContender(i)) {
                    ((TextView)findViewById(R.id.Team6StandingsName)).setTypeface(Typeface.DEFAULT_BOLD);
                } else {
                    ((TextView)findViewById(R.id.Team6StandingsName)).setTypeface(Typeface.DEFAULT);
                }
            }
        }
    }
}
