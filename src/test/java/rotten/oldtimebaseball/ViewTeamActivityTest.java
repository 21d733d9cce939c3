/*
 * Drives ViewTeamActivity with touch swipes, spinner choices and dialog buttons, then checks both
 * the screen and the clubs read back through AndroidGame.fetchTeam, which shows what the screen
 * saved. Every helper idles the main looper after acting, because the screen handles its events
 * there. The screen opens on the user's Yankees with the pitcher shown, and only that club can be
 * edited.
 */
package rotten.oldtimebaseball;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import baseball.Player;
import baseball.Team;
import baseball.Trades;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class ViewTeamActivityTest {
    private ViewTeamActivity screen;

    @Before
    public void setUp() {
        // The application has to be set before the screen is built, because building it already
        // fetches the clubs.
        AndroidGame.app = RuntimeEnvironment.getApplication();
        screen = Robolectric.buildActivity(ViewTeamActivity.class).setup().get();
    }

    private String text(int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** A finger moving left (forward) or right (back) across the view. */
    private void swipe(int view, boolean forward) {
        // Both events share one down time, and the lift comes 50 ms later and 150 pixels away: a
        // forward swipe goes from x 200 to x 50.
        long now = SystemClock.uptimeMillis();
        float start = forward ? 200 : 50;
        float end = forward ? 50 : 200;
        screen.findViewById(view).dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, start, 10, 0));
        screen.findViewById(view).dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, end, 10, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void select(int spinner, int position) {
        ((Spinner) screen.findViewById(spinner)).setSelection(position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * A roster name without its parenthesised part, for example "Name (x)" becomes "Name". The
     * name must contain " (", or substring is given -1 and throws.
     */
    private static String bare(Player player) {
        String name = player.getName();
        return name.substring(0, name.indexOf(" ("));
    }

    /**
     * Idling first lets the click that opens the dialog run, so the latest dialog is the new one.
     */
    private AlertDialog dialog() {
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /** Clicks a dialog button; the dialog hands the click on through the main looper. */
    private static void press(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void swipesWrapThroughClubsAndPlayers() {
        assertEquals("Yankees", text(R.id.ballClubName));
        // Club order wraps around: forward from the Yankees reaches the Geese, and two steps back
        // from there reach the Ganders.
        swipe(R.id.TeamSummaryDisplay, true);
        assertEquals("Geese", text(R.id.ballClubName));
        // Another club's name and batting order cannot be changed.
        assertFalse(screen.findViewById(R.id.rebrandTeam).isEnabled());
        assertFalse(screen.findViewById(R.id.lineupSpinner).isEnabled());
        swipe(R.id.TeamSummaryDisplay, false);
        swipe(R.id.TeamSummaryDisplay, false);
        assertEquals("Ganders", text(R.id.ballClubName));

        // Players wrap too: forward from the pitcher reaches the catcher, and two steps back wrap
        // round to the last bench slot.
        swipe(R.id.PlayerSummaryDisplay, true);
        assertEquals("Catcher", text(R.id.playerPositionDisplay));
        swipe(R.id.PlayerSummaryDisplay, false);
        swipe(R.id.PlayerSummaryDisplay, false);
        assertEquals("Bench 8", text(R.id.playerPositionDisplay));

        Team ganders = AndroidGame.fetchTeam("Ganders");
        // The "Bench 8" label is bench array index 7.
        Player shown = ganders.getRoster().getBench()[7];
        assertEquals(String.format(Locale.getDefault(), "%d - %d", ganders.getWins(), ganders.getLosses()),
                text(R.id.winLossRecord));
        assertEquals(MainActivity.getCapabilityString(ganders.fielding()), text(R.id.teamFieldingDisplay));
        assertEquals(MainActivity.getCapabilityString(shown.field()), text(R.id.FieldingDisplay));
        assertEquals(MainActivity.getCapabilityString(shown.pitch_control_percentage()), text(R.id.pitchDisplay));
        assertEquals(String.format(Locale.getDefault(), "%.2f", shown.era()), text(R.id.ERADisplay));
        assertEquals(shown.isLefty() ? "Left" : "Right", text(R.id.textHandednessDisplay));
        assertEquals(shown.getName(), ((Spinner) screen.findViewById(R.id.PlayerSpinner)).getSelectedItem());
    }

    @Test
    public void usersClubCanBeReorderedRebrandedAndRenewed() {
        Team before = AndroidGame.fetchTeam("Yankees");
        String firstBaseman = bare(before.getRoster().atPos(2));

        // The pitcher bats fourth, then plays first base.
        select(R.id.lineupSpinner, 3);
        // Batting slot 3 now holds position 0, the pitcher.
        assertEquals(0, AndroidGame.fetchTeam("Yankees").getBattingOrder()[3]);
        String pitcher = bare(before.getRoster().atPos(0));
        // Choosing position 2 for the pitcher swaps him with the first baseman, as the two checks
        // below show.
        select(R.id.PlayerSpinner, 2);
        Team after = AndroidGame.fetchTeam("Yankees");
        assertEquals(pitcher, bare(after.getRoster().atPos(2)));
        assertEquals(firstBaseman, bare(after.getRoster().atPos(0)));

        screen.findViewById(R.id.rebrandTeam).performClick();
        AlertDialog rebrand = dialog();
        // Accepting the dialog without typing anything leaves the name as it was.
        press(rebrand, AlertDialog.BUTTON_POSITIVE);
        assertEquals("Yankees", AndroidGame.fetchTeam("Yankees").getName());
        screen.findViewById(R.id.rebrandTeam).performClick();
        rebrand = dialog();
        ((EditText) shadowOf(rebrand).getView()).setText("Fighting Camembert");
        press(rebrand, AlertDialog.BUTTON_POSITIVE);
        assertEquals("Fighting Camembert", AndroidGame.fetchTeam("Yankees").getName());
        assertEquals("Fighting Camembert", text(R.id.ballClubName));

        // Back from the pitcher to the last bench player, who bats in no slot, and release him.
        swipe(R.id.PlayerSummaryDisplay, false);
        assertEquals("Bench 8", text(R.id.playerPositionDisplay));
        // The lineup spinner's index 9 marks a player with no batting slot, after the nine slots 0
        // to 8.
        assertEquals(9, ((Spinner) screen.findViewById(R.id.lineupSpinner)).getSelectedItemPosition());
        screen.findViewById(R.id.releasePlayer).performClick();
        AlertDialog release = dialog();
        ((EditText) shadowOf(release).getView()).setText("Rookie Jones");
        press(release, AlertDialog.BUTTON_POSITIVE);
        // The new player takes the released player's bench slot, and the screen stays on that
        // slot.
        assertEquals("Rookie Jones", bare(AndroidGame.fetchTeam("Yankees").getRoster().getBench()[7]));
        assertEquals("Bench 8", text(R.id.playerPositionDisplay));
    }

    @Test
    public void tradeSwapsThePlayersOnYesAndNothingOnNo() {
        swipe(R.id.TeamSummaryDisplay, true);
        Spinner trades = screen.findViewById(R.id.PlayerTradeSpinner);
        // Find a Geese player the user's club can be offered for.
        int shown = 0;
        while (trades.getCount() == 1 && shown < 16) {
            assertFalse(trades.isEnabled());
            swipe(R.id.PlayerSummaryDisplay, true);
            shown++;
        }
        Team me = AndroidGame.fetchTeam("Yankees");
        Team geese = AndroidGame.fetchTeam("Geese");
        int expected = 0;
        // Counts Trades options for this player; the spinner holds one entry for each option plus
        // the first entry.
        for (Trades.Option option : new Trades(me.getRoster()).consider(geese.getRoster())) {
            expected += option.offered_id == shown ? 1 : 0;
        }
        assertTrue(expected > 0);
        assertEquals(expected + 1, trades.getCount());
        String theirs = bare(geese.getRoster().getPlayer(shown));
        String mineName = trades.getItemAtPosition(1).toString();

        select(R.id.PlayerTradeSpinner, 1);
        // Declining puts the spinner back on its first entry and leaves the Geese roster as it
        // was.
        press(dialog(), AlertDialog.BUTTON_NEGATIVE);
        assertEquals(0, trades.getSelectedItemPosition());
        assertEquals(theirs, bare(AndroidGame.fetchTeam("Geese").getRoster().getPlayer(shown)));

        select(R.id.PlayerTradeSpinner, 1);
        press(dialog(), AlertDialog.BUTTON_POSITIVE);
        boolean arrived = false;
        // All 17 roster spots of the Yankees are searched, since the incoming player's new spot is
        // not fixed here.
        for (int p = 0; p < 17; p++) {
            arrived |= bare(AndroidGame.fetchTeam("Yankees").getRoster().getPlayer(p)).equals(theirs);
        }
        assertTrue(arrived);
        // The Yankees player from the accepted entry takes the traded player's spot on the Geese.
        assertEquals(mineName.substring(0, mineName.indexOf(" (")),
                bare(AndroidGame.fetchTeam("Geese").getRoster().getPlayer(shown)));
    }
}
