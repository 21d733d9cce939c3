/*
 * Checks the main menu activity under Robolectric. Each menu button must start the expected
 * screen, and the three game buttons must also store a matching game type in the saved
 * preferences. Settings changed on the menu must carry over into a newly built menu. A second test
 * opens the About page and returns with back, and a third expects the cancel button to delete a
 * saved game and transcript from private storage. Every test builds its activity through setup(),
 * so create, start and resume have run before any view is touched.
 */
package rotten.oldtimebaseball;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.Spinner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;


@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Clicks the view and returns the class of the activity the click started, or null if it
     * started none; reading the shadow's next started intent removes it from the queue, so each
     * call sees only its own click's intent.
     */
    private static Class<?> started(MainActivity menu, int button) {
        menu.findViewById(button).performClick();
        Intent next = shadowOf(menu).getNextStartedActivity();
        return next == null ? null : toClass(next);
    }

    private static Class<?> toClass(Intent intent) {
        try {
            // Loads the intent's explicit component name as a class so tests compare classes, not
            // strings; a name that cannot be loaded fails the test as an AssertionError rather
            // than a checked exception.
            return Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void menuStartsEachScreenAndKeepsSettings() throws Exception {
        MainActivity menu = Robolectric.buildActivity(MainActivity.class).setup().get();

        // All three game buttons open the same play screen, so only the game type read back after
        // each click tells them apart.
        assertEquals(PlayGameActivity.class, started(menu, R.id.PlaySeasonGame));
        assertEquals(UserPreferences.REGULAR_GAME, GameDriver.savedPreferences().gameType);
        assertEquals(PlayGameActivity.class, started(menu, R.id.PlayGame));
        assertEquals(UserPreferences.EXHIBITION_GAME, GameDriver.savedPreferences().gameType);
        assertEquals(PlayGameActivity.class, started(menu, R.id.ListenGame));
        assertEquals(UserPreferences.LISTEN_TO_GAME, GameDriver.savedPreferences().gameType);
        assertEquals(StandingsActivity.class, started(menu, R.id.Standings));
        assertEquals(ViewTeamActivity.class, started(menu, R.id.ViewTeams));

        // A bare menu item with no id set is enough here: the test expects any selected options
        // item to open the other-options screen.
        menu.onOptionsItemSelected(new RoboMenuItem());
        assertEquals(OtherOptionsActivity.class, toClass(shadowOf(menu).getNextStartedActivity()));

        Spinner ai = menu.findViewById(R.id.aiCapability);
        // The AI spinner offers four levels; after position 2 is picked, the main looper is idled
        // so the queued item-selected callback reaches the activity before preferences are read.
        assertEquals(4, ai.getCount());
        ai.setSelection(2);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        ((CheckBox) menu.findViewById(R.id.radioAdBox)).setChecked(false);
        ((CheckBox) menu.findViewById(R.id.transcriptBox)).setChecked(false);
        // Check-box listeners run at once inside setChecked, so no idling is needed before reading
        // the stored preferences.
        UserPreferences prefs = GameDriver.savedPreferences();
        assertEquals(2, prefs.aiLevel);
        assertFalse(prefs.oldRadioAds);
        assertFalse(prefs.saveTranscript);

        // A new menu shows what was kept.
        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        // A fresh activity showing position 2 and an unticked ad box shows the menu fills its
        // controls from the stored preferences.
        assertEquals(2, ((Spinner) again.findViewById(R.id.aiCapability)).getSelectedItemPosition());
        assertFalse(((CheckBox) again.findViewById(R.id.radioAdBox)).isChecked());
    }

    @Test
    public void aboutShowsItsPageAndBackReturnsToTheMenu() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity menu = controller.get();
        // About must put a web view in place, and getLastLoadData being non-null shows loadData
        // was called on it.
        menu.findViewById(R.id.About).performClick();
        WebView page = menu.findViewById(R.id.aboutWebView);
        assertNotNull(page);
        assertNotNull(shadowOf(page).getLastLoadData());
        // Back must bring the menu layout back, seen by the play button being findable again,
        // without finishing the activity.
        menu.onBackPressed();
        assertNotNull(menu.findViewById(R.id.PlaySeasonGame));
        assertFalse(menu.isFinishing());
    }

    @Test
    public void cancelGameDiscardsTheSavedGameAndTranscript() throws Exception {
        MainActivity menu = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Mode 0 is MODE_PRIVATE; the two files are empty because they only need to exist for
        // cancel to delete them.
        menu.openFileOutput("saved_game.obj", 0).close();
        menu.openFileOutput("transcript.obj", 0).close();
        menu.findViewById(R.id.cancelGameButton).performClick();
        assertFalse(menu.getFileStreamPath("saved_game.obj").exists());
        assertFalse(menu.getFileStreamPath("transcript.obj").exists());
    }
}
